/*
 * Data holder pairing an ids number and a group id with a native name.
 */
package com.jalrilia.api.helper.model

data class LanguageObject (
    var ids: Int = 0,
    var nativeName: String = "",
    var groupId: Int = 0
)
