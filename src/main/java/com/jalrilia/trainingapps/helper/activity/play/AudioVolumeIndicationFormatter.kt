/*
 * Builds a log line from an Agora audio volume report: the reported uid, the current user's id and
 * the volume, with no comparison between the two ids.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.api.helper.User
import io.agora.rtc.IRtcEngineEventHandler

internal object AudioVolumeIndicationFormatter : (IRtcEngineEventHandler.AudioVolumeInfo) -> String {
    override fun invoke(audioVolumeInfo: IRtcEngineEventHandler.AudioVolumeInfo): String =
        "User UID n°${audioVolumeInfo.uid} = ${User.getInstance().userId} has volume ${audioVolumeInfo.volume}"
}
