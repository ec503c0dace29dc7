package com.jalrilia.api.helper.model

import com.jalrilia.api.helper.Section

/**
 * Entity for a section point in version 3 of Jalrilia
 */
class JalriliaSectionV3(var position:Long = 0, var distance:Float = 0f, var elevation:Float = 0f, var slope:Float = 0f, var videoId:Long = -1) {

    var id: Long? = null

    /**
     * Get a section object from this entity (without ID)
     * @return A section object
     */
    fun convertToSection():Section {
        // toInt truncates toward zero, so 12.9 becomes 12; argument order differs from field
        // order.
        return Section(distance.toInt(), elevation, position.toFloat(), slope)
    }
}
