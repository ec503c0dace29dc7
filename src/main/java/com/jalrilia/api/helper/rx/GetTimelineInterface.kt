/*
 * Callback pair that receives a list of timeline entries or a failure signal.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.TimelineObject

interface GetTimelineInterface{
    fun onGetTimelineSuccess(timelineObjectList: List<TimelineObject>)
    fun onGetTimelineError()
}
