/*
 * Callbacks for UpdateFollows, each receiving the position the request was built with.
 */
package com.jalrilia.api.helper.rx

interface UpdateFollowsInterface {
    fun onUpdateFollowsSuccess(position : Int)
    fun onUpdateFollowsError(position : Int)
}
