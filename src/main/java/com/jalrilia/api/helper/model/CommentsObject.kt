/*
 * Mutable comment model with id, body, author and creation time, all defaulted.
 */
package com.jalrilia.api.helper.model

import androidx.annotation.Keep

/**
 * Local Comment Model
 *
 */

@Keep
data class CommentsObject(
    var id: Int = 0,
    var body: String = "",
    var user: UserObject = UserObject(),
    var createdAt: Long = 12548966
) {
    /**
     * Quotes the body so empty or spaced text stays visible.
     */
    override fun toString(): String {
        return "CommentsObject(id=$id, body='$body', user=$user, createdAt=$createdAt)"
    }
}
