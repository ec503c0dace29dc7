package com.jalrilia.api.helper.model

import androidx.annotation.Keep

/**
 * Local BadgeUnlocked Model
 *
 */

@Keep
data class BadgeUnlocked(
    val id: Int = 0,
    val createdAt: Long = 12345,
    val updatedAt: Long = 1234,
    var subjectId: Int = 0,
    var subjectName: String = "",
    var subjectDescription: String = "",
    var subjectAction: String = "",
    var subjectCategory: String = "",
    var subjectUnlockedDate: Long = 12345678547,
    var subjectImageUnlocked: String = "",
    var subjectImageLocked: String = "",
    val user: UserObject = UserObject()
)
