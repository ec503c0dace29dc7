/*
 * Holds one badge as a mutable data class with empty defaults, keeping separate image URLs for its
 * locked and unlocked states.
 */
package com.jalrilia.api.helper.model

data class BadgeObject(
    var id: Int = 0,
    var categoryName: String = "",
    var name: String = "",
    var description: String = "",
    var action: String = "",
    var category: String = "",
    var unlockedDate: Long? = null,
    var imageUrlUnlocked: String = "",
    var imageUrlLocked: String = ""
) {

    override fun toString(): String {
        // Unlike AdObject, strings print without quotes, and a null unlockedDate prints as null.
        return "BadgeObject(id=$id, categoryName=$categoryName, name=$name, description=$description, action=$action, category=$category, unlockedDate=$unlockedDate, imageUrlUnlocked=$imageUrlUnlocked, imageUrlLocked=$imageUrlLocked)"
    }
}
