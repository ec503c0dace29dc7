/*
 * Builds Intents addressed to ServiceSocket, one factory method per socket event. Each method sets
 * the intent action to that event's name from SocketEvent. All but the mobile-disconnect method
 * also attach a payload model under the extra key "json_data". The methods only construct intents,
 * so the caller must deliver them to the service, where the action selects the event and the extra
 * supplies its data. The handshake and pair-check payloads also read ambient state at call time:
 * the User singleton's username and small avatar URL, the UnitHelper unit type, the default
 * locale's country and the "is_osm" flag from default shared preferences.
 */
package com.jalrilia.remotedisplay.intent

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import com.jalrilia.api.helper.Section
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.remotedisplay.key.SocketEvent
import com.jalrilia.remotedisplay.model.RemoteDisplayPlayerObject
import com.jalrilia.remotedisplay.model.json.BroadcasterData
import com.jalrilia.remotedisplay.model.json.CheckPair
import com.jalrilia.remotedisplay.model.json.Command
import com.jalrilia.remotedisplay.model.json.Disconnect
import com.jalrilia.remotedisplay.model.json.Dissociate
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.remotedisplay.model.json.VideoLoad
import com.jalrilia.remotedisplay.model.json.VideoPause
import com.jalrilia.remotedisplay.model.json.VideoPlay
import com.jalrilia.remotedisplay.model.json.VideoSpeed
import com.jalrilia.remotedisplay.model.json.VideoStop
import com.jalrilia.remotedisplay.model.json.VideoTime
import com.jalrilia.remotedisplay.service.ServiceSocket

import java.util.Locale

/**
 * Holds no state between calls. The two constants are the only device-type strings sent, chosen by
 * the isTablet flag in the handshake and pair-check payloads.
 */
object ServiceIntentMaker {
    private const val MOBILE = "mobile"
    private const val TABLET = "tablet"

    fun getHandshakeIntent(
        context: Context,
        deviceId: String,
        webSocketId: String,
        name: String,
        isTablet: Boolean,
        versionName: String,
        applicationName: String
    ): Intent {
        // An explicit component intent, so Android routes it to ServiceSocket whatever its action
        // string is.
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.HANDSHAKE.eventName
        // Constructor arguments are positional. deviceId, webSocketId and name are all Strings, so
        // reordering them still compiles but silently swaps payload fields. "is_osm" reads as
        // false when nothing was ever stored under that key.
        intent.putExtra(
            "json_data",
            Handshake(
                deviceId,
                webSocketId,
                name,
                if (isTablet) TABLET else MOBILE,
                User.getInstance().username,
                User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL),
                versionName,
                applicationName,
                Locale.getDefault().country,
                UnitHelper.getInstance().unitType.value,
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_osm", false)
            )
        )
        return intent
    }

    /**
     * Returns the given URL unchanged, or an empty string when it is null.
     */
    private fun getNonNullAvatarUrl(avatarUrl: String?): String {
        return avatarUrl ?: ""
    }

    /**
     * Gathers the same ambient user, unit, country and map-flag data as the handshake. It carries
     * the browser id to pair with instead of a web socket id. isTablet true yields "tablet", false
     * yields "mobile".
     */
    fun getCheckPairIntent(
        context: Context,
        deviceId: String,
        deviceName: String,
        isTablet: Boolean, browserId: String,
        versionName: String,
        applicationName: String
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.CHECK_PAIR.eventName
        intent.putExtra(
            "json_data",
            CheckPair(
                deviceId, deviceName,
                if (isTablet) TABLET else MOBILE,
                User.getInstance().username,
                User.getInstance().getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_SMALL),
                browserId, versionName, applicationName, Locale.getDefault().country,
                UnitHelper.getInstance().unitType.value,
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_osm", false)
            )
        )
        return intent
    }

    /**
     * The payload holds only the device id. getMobileDisconnectIntent, by contrast, sends an
     * action with no payload at all.
     */
    fun getDisconnectIntent(context: Context, deviceId: String): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.DISCONNECT.eventName
        intent.putExtra(
            "json_data",
            Disconnect(deviceId)
        )
        return intent
    }

    /**
     * Both ids are needed because the payload names one device and one browser to separate.
     */
    fun getDissociateIntent(context: Context, deviceId: String, browserId: String): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.DISSOCIATE.eventName
        intent.putExtra(
            "json_data",
            Dissociate(deviceId, browserId)
        )
        return intent
    }

    /**
     * The command text is forwarded unchanged, addressed by browser id.
     */
    fun getSendCommandIntent(context: Context, browserId: String, command: String): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.SEND_COMMAND.eventName
        intent.putExtra(
            "json_data",
            Command(browserId, command)
        )
        return intent
    }

    /**
     * The section-based load sends route data (length, polyline, sections) alongside the video and
     * display settings.
     */
    fun getVideoLoadSectionIntent(
        context: Context, videoId: String, videoUrl: String,
        duration: Int, length: Int,
        polyline: String, sections: Array<Section>, trainingMode: String,
        elapsedTime: Int, primaryColor: String,
        secondaryColor: String, isEquipmentInteractive: Boolean,
        equipmentType: String,
        soundAvailable: Boolean
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_LOAD.eventName
        intent.putExtra(
            "json_data",
            VideoLoad(
                videoId, videoUrl, duration, length, polyline,
                sections, trainingMode, elapsedTime, primaryColor, secondaryColor,
                isEquipmentInteractive, equipmentType, soundAvailable
            )
        )
        return intent
    }

    /**
     * The coaching form replaces length, polyline and sections with coaching intervals. It shares
     * the VIDEO_LOAD action with the section form, so the action alone does not tell the receiver
     * which form was sent.
     */
    fun getVideoLoadCoachingIntent(
        context: Context, videoId: String, videoUrl: String,
        duration: Int,
        coachingIntervals: Array<CoachingInterval>, trainingMode: String,
        elapsedTime: Int, primaryColor: String,
        secondaryColor: String, isEquipmentInteractive: Boolean,
        equipmentType: String,
        soundAvailable: Boolean
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_LOAD.eventName
        // The payload is kept in a local so the same instance is both logged and attached.
        val data = VideoLoad(
            videoId, videoUrl,
            duration, coachingIntervals, trainingMode,
            elapsedTime, primaryColor, secondaryColor, isEquipmentInteractive,
            equipmentType, soundAvailable
        )
        Log.e("DEVPROD", "VideoLoad = $data")
        intent.putExtra(
            "json_data", data
        )
        return intent
    }

    /**
     * videoSpeed may be null and is stored as-is in the VideoPlay payload. No default speed is
     * supplied here.
     */
    fun getVideoPlayIntent(
        context: Context,
        videoId: String,
        videoSpeed: Double?
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_PLAY.eventName
        intent.putExtra(
            "json_data",
            VideoPlay(
                videoId, videoSpeed
            )
        )
        return intent
    }

    fun getVideoPauseIntent(
        context: Context,
        videoId: String
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_PAUSE.eventName
        intent.putExtra(
            "json_data",
            VideoPause(videoId)
        )
        return intent
    }

    /**
     * Uses the same nullable speed handling as getVideoPlayIntent, but under the VIDEO_SPEED
     * action, so the receiver can change rate without a play event.
     */
    fun getVideoSpeedIntent(
        context: Context,
        videoId: String,
        videoSpeed: Double?
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_SPEED.eventName
        intent.putExtra(
            "json_data",
            VideoSpeed(videoId, videoSpeed)
        )
        return intent
    }

    /**
     * The stop payload identifies the video only by id, like pause.
     */
    fun getStopVideo(
        context: Context,
        videoId: String
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_STOP.eventName
        intent.putExtra(
            "json_data",
            VideoStop(videoId)
        )
        return intent
    }

    /**
     * The field order must match the BroadcasterData constructor. Several parameters are Ints
     * (cadence, pulse, distance, calories, resistancePercentage, equipmentLevel) and several are
     * Floats, so a swapped argument compiles but sends wrong values. power is a Short, so callers
     * holding an Int must narrow it first.
     */
    fun getBroadcasterDataIntent(
        context: Context, power: Short,
        cadence: Int, speed: Float, pulse: Int,
        distance: Int, time: Long, calories: Int,
        slope: Float, resistancePercentage: Int,
        equipmentLevel: Int,
        equipmentIncline: Float,
        isSlipStreamEffectActive: Boolean,
        players: List<RemoteDisplayPlayerObject>,
        difficultyRate: Float
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.BROADCASTER_DATA.eventName
        intent.putExtra(
            "json_data",
            BroadcasterData(
                power,
                cadence,
                speed,
                pulse,
                distance,
                time,
                calories,
                slope,
                resistancePercentage,
                equipmentLevel,
                equipmentIncline,
                isSlipStreamEffectActive,
                players,
                difficultyRate
            )

        )
        return intent
    }

    /**
     * Only the action is set, and no "json_data" extra is attached, so the receiver cannot read a
     * payload for this event.
     */
    fun getMobileDisconnectIntent(context: Context): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.MOBILE_DISCONNECT.eventName
        return intent
    }

    /**
     * Unlike the play and speed methods, speed here is a non-null Double.
     */
    fun getvideoTimeIntent(
        context: Context,
        videoId: String,
        speed: Double,
        time: Int
    ): Intent {
        val intent = Intent(context, ServiceSocket::class.java)
        intent.action = SocketEvent.VIDEO_TIME.eventName
        // time is widened from Int to Long for the VideoTime payload. For example, 90 becomes 90L,
        // and widening cannot overflow.
        intent.putExtra(
            "json_data",
            VideoTime(
                videoId,
                speed,
                time.toLong()
            )
        )
        return intent
    }
}
