/*
 * Pairs a user with a selection flag that starts unselected.
 */
package com.jalrilia.api.helper.model

data class UserSchedule(var user: UserObject, var isSelected: Boolean = false)
