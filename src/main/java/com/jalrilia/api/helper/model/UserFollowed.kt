/*
 * Holds a followed user's profile flattened into plain fields plus a nested UserObject; id and
 * both timestamps are fixed at construction, the rest can be reassigned.
 */
package com.jalrilia.api.helper.model

/**
 * Every parameter has a default, so a no-argument constructor exists; equals and hashCode include
 * the var fields, so reassigning one changes a stored instance's hash.
 */
data class UserFollowed(
    val id: Int = 0,
    val createdAt: Long = 1234L,
    val updatedAt: Long = 1234L,
    var subjectId: Int = 0,
    var subjectUsername: String = "",
    var gender: String = "",
    var avatarUrl: String = "",
    var countryId: Int = 0,
    var countryName: String = "",
    var countryCode: String = "",
    var user: UserObject = UserObject()
){
    override fun toString(): String {
        // Follows the data-class format but wraps string fields in single quotes; the user part
        // comes from UserObject's own toString.
        return "UserFollowed(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, subjectId=$subjectId, subjectUsername='$subjectUsername', gender='$gender', avatarUrl='$avatarUrl', countryId=$countryId, countryName='$countryName', countryCode='$countryCode', user=$user)"
    }
}
