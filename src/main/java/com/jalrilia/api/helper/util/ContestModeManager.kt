/*
 * Keeps contest-entry details in this process-wide singleton. saveData overwrites every field in
 * one call, and toJson serializes whatever is held at that moment, so defaults go out if saveData
 * never ran. isEnabled reads a stored preference, while isAllowedToRestartVideo checks User's
 * contest flag and the local video table.
 */
package com.jalrilia.api.helper.util

import android.content.Context
import android.preference.PreferenceManager
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.VideoObject
import org.json.JSONObject

object ContestModeManager {
    private var shouldRestartVideo = false
    /**
     * The default 0 is not the -1 that toJson skips, so an unsaved gender is still sent as title
     * "0".
     */
    var gender = 0
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var customFieldName = ""
    var customValue = ""
    /**
     * This second custom pair is private, so it can only be set through saveData and is only read
     * by toJson.
     */
    private var customFieldName2 = ""
    private var customValue2 = ""
    var isOptIn = false
    fun shouldRestartVideo(): Boolean {
        return shouldRestartVideo
    }

    fun isEnabled(context : Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("contestModeEnabled", false)
    }

    fun saveData(gender: Int, firstName: String, lastName: String, email: String, optIn: Boolean, customFieldName: String, customFieldValue: String, customFieldName2: String, customFieldValue2: String) {
        this.gender = gender
        this.firstName = firstName
        this.lastName = lastName
        this.email = email
        this.customFieldName = customFieldName
        this.customFieldName2 = customFieldName2
        this.isOptIn = optIn
        this.customValue = customFieldValue
        this.customValue2 = customFieldValue2
    }

    /**
     * A restart is only allowed in contest mode, when the given video is the single local video.
     */
    fun isAllowedToRestartVideo(context: Context, videoObject: VideoObject): Boolean {
        return if (User.getInstance().contestModeIsEnabled()) {
            // The && short-circuits, so the hash lookup runs only when exactly one local video
            // exists; with two local videos the result is false without a lookup.
            JalriliaDatabase.getInstance(context).jalriliaVideoDaoV3.getLocalVideos().size == 1 && JalriliaDatabase.getInstance(context).jalriliaVideoDaoV3.getLocalVideoByHashId(videoObject.id.toString() + "") != null
        } else false
    }

    /**
     * Builds the contest data as JSON
     */
    fun toJson(): JSONObject {
        val obj = JSONObject()
        if (gender != -1) obj.put("title", "$gender")
        if (firstName != null) obj.put("firstname", firstName)
        if (lastName != null) obj.put("lastname", lastName)
        if (email != null) obj.put("email", email)
        if (customFieldName.length > 0) obj.put("customFieldName", customFieldName)
        if (customValue.length > 0) obj.put("customFieldValue", customValue)
        if (customFieldName2.length > 0) obj.put("customFieldName2", customFieldName2)
        if (customValue2.length > 0) obj.put("customFieldValue2", customValue2)
        // Unlike the fields above, which are left out when null or empty, optin is always present
        // as "1" or "0".
        obj.put("optin", if (isOptIn) "1" else "0")
        return obj
    }
}
