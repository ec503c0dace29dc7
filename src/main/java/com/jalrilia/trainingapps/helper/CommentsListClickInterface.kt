/*
 * Callbacks through which the comments adapter reports avatar taps and delete requests.
 */
package com.jalrilia.trainingapps.helper

interface CommentsListClickInterface {
    fun onUserClicked(id: Int)
    fun onDeleteCommentClicked(id: Int)
}
