/*
 * Listener for GetIntervalPrograms; one response may trigger errors and then success.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.IntervalTraining

interface GetIntervalProgramsInterface {
    fun onGetIntervalSucces(data: List<IntervalTraining>)
    fun onGetIntervalError()
}
