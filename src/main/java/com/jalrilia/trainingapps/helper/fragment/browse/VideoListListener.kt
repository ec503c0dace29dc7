/*
 * Holds a click callback and passes each clicked VideoListModel straight to it.
 */
package com.jalrilia.trainingapps.helper.fragment.browse

import com.jalrilia.api.helper.model.video.VideoListModel

class VideoListListener(val clickListener: (video: VideoListModel) -> Unit) {
    fun onClick(video: VideoListModel) = clickListener(video)
}
