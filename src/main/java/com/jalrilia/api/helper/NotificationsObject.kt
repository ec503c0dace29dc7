/*
 * Data model for one notification entry. Defaults let it be built empty, and the link type maps to
 * a string key.
 */
package com.jalrilia.api.helper

import com.jalrilia.api.helper.model.UserObject

data class NotificationsObject(
        var id:Int = 0,
        var type:String ="",
        var title:String ="",
        var message:String="",
        var actuator: UserObject = UserObject(),
        var linkAndroid:String = "",
        var linkTypeAndroid: LinkType = LinkType.NONE,
        var dataId:Int = 0,
        var readAt:Long? = null,
        var sentAt:Long = 1554286552
){
    /**
     * NONE's key is the text "null", not a Kotlin null.
     */
    enum class LinkType(val key:String) {
        EXTERNAL("external"), URL_SCHEME("url_scheme"),NONE("null")
    }
}
