/*
 * Receives GetTrainings results: the parsed session list, or a bare failure signal.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.ActivityCompleted

interface GetTrainingsInterface {
    fun onGetTrainingsSuccess(activityCompleted: List<ActivityCompleted>)
    fun onGetTrainingsError()
}
