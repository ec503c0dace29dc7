/*
 * Callbacks a local video list raises for per-item stop, pause, delete, start or resume, and SD
 * card errors.
 */
package com.jalrilia.trainingapps.helper.fragment

import com.jalrilia.api.helper.model.JalriliaVideoV3

interface LocalVideoListAdapterInterface {
    /**
     * Has an empty default body, so implementers may leave retry out.
     */
    fun retry(requestId: Int) {}
    fun onStop(position: Int)
    fun onPause(position: Int)
    fun onDelete(targetVideo: JalriliaVideoV3)
    fun onStartOrResume(position: Int)
    fun onSdCardError()
}
