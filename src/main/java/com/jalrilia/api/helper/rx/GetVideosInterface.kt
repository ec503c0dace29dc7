/*
 * Callbacks for video requests: a list result, a single video result, or a failure without detail.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.VideoObject

interface GetVideosInterface {
    fun onGetVideosSuccess(videoObject: List<VideoObject>)

    fun onGetVideosError()

    fun onGetVideoSingleSuccess(videoObject: VideoObject)
}
