package com.jalrilia.api.helper.model

/**
 * A video of the first API version kept on the device (JalriliaVideo table), keyed by its hash id.
 */
class JalriliaVideo {
    var id: Long? = null
    var videoId: String? = null
    var title: String? = null
    var length = 0
    var duration = 0
    var positiveSlope = 0f
    var ratio = 0f
    var requestId = 0
    var downloadUrl: String? = null
    var downloadProgress = 0
    var downloadStatus = 0
    var filePath: String? = null
    var fileSize = 0L
    var downloadQuality = 0
    var isOnExternalStorage = false
}
