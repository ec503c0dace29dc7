/*
 * Callbacks an avatar upload uses to report progress, failure and success.
 */
package com.jalrilia.api.helper.retrofit

interface UploadAvatarInterface {

    fun onProgress(currentProgress: Int, totalProgress: Int)
    fun onError()
    fun onSuccess()
}
