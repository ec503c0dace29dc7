/*
 * Callbacks for a sections request: the parsed sections, a failure, or a progress percentage.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.Section

interface VideoTrainingSectionsInterface {
    fun onGetDataSuccess(sections: ArrayList<Section>)
    fun onGetDataError()
    fun onDataPercent(percent: Int)
}
