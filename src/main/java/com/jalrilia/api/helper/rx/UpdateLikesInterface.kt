/*
 * Callbacks for UpdateLikes, each returning the position the request was made for.
 */
package com.jalrilia.api.helper.rx

interface UpdateLikesInterface {
    fun onUpdateLikesError(position: Int)
    fun onUpdateLikesSuccess(position: Int, likesCount: Int)
}
