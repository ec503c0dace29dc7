/*
 * Receives a parsed page of comments from GetComments, or an error signal.
 */
package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.CommentsObject

interface GetCommentsInterface {
    fun onGetCommentsSuccess(commentsObjectList: List<CommentsObject>)

    fun onGetCommentsError()
}
