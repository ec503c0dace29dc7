/*
 * Callbacks for the intervals request: parsed list, error, and a separate percent value.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.CoachingInterval

interface VideoCoachingIntervalsInterface {
    fun onDataPercent(percent: Int)
    fun onGetDataSuccess(video: ArrayList<CoachingInterval>)
    fun onGetDataError()
}
