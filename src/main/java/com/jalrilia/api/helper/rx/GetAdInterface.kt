/*
 * Callbacks that GetAd uses to deliver the parsed ads or report a failed request.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.TimelineObject

interface GetAdInterface {

    fun onGetAdSuccess(timelineObject: TimelineObject)
    fun onGetAdError()

}
