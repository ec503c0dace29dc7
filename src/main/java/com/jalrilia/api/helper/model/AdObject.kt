/*
 * Holds one advertisement as a mutable data class with empty defaults, plus an enum that pairs
 * each link kind with a string key.
 */
package com.jalrilia.api.helper.model

data class AdObject(
    var id: Int = 0,
    var name: String = "",
    var description: String = "",
    var imageUrl: String = "",
    var linkUrl: String = "",
    var linkType: LinkType = LinkType.NONE,
    var canceled: Boolean = false
) {
    override fun toString(): String {
        return "AdObject(id=$id, name='$name', description='$description', imageUrl='$imageUrl', linkUrl='$linkUrl', linkType='$linkType', canceled=$canceled)"
    }

    enum class LinkType(val key: String) {
        EXTERNAL("external"),
        URL_SCHEME("url_scheme"),
        /**
         * Its key is the text "null", not a Kotlin null value.
         */
        NONE("null")
    }

}
