package com.jalrilia.api.helper.model

/**
 * A browser paired with the remote display, stored in the JalriliaRemoteDevice table. The display
 * name starts as the label built from the handshake (deviceString) and can be renamed.
 */
class JalriliaRemoteDevice(
    var ip: String? = null,
    var device: String? = null,
    var deviceOs: String? = null,
    var browser: String? = null,
    var browserVersion: String? = null,
    var browserId: String = "",
    deviceString: String? = null
) {
    @JvmField
    var id: Long? = null

    var displayName: String? = deviceString
}
