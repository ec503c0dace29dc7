/*
 * Click callbacks for three like actions, each given the clicked item's list position.
 */
package com.jalrilia.api.helper.rx

interface LikeClickListenerInterface {
    fun onLikeVideoClicked(position: Int)

    fun onLikeIntervlClicked(position: Int)

    fun onLikeActivityClicked(position: Int)
}
