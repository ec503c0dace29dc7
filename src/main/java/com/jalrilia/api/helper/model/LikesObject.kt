/*
 * Data holder wrapping a single like count, which defaults to zero.
 */
package com.jalrilia.api.helper.model

data class LikesObject(var likesCount: Int = 0)
