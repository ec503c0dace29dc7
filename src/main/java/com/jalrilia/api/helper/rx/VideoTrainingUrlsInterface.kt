/*
 * Callbacks for a url request: a map from quality to url, or a failure.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.VideoObject

import java.util.EnumMap

interface VideoTrainingUrlsInterface {
    fun videoGetUrlsError()
    fun videoGetUrlsSucces(tabUrls: EnumMap<VideoObject.UrlType, String>)
}
