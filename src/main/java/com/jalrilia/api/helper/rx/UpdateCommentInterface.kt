/*
 * Result callbacks for UpdateComment, which invokes the post pair on the main thread.
 */
package com.jalrilia.api.helper.rx

interface UpdateCommentInterface {
    fun onPostCommentsSuccess()
    fun onPostCommentsError()
    fun onDeleteCommentSuccess()
    fun onDeleteCommentError()
}
