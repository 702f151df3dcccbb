/*
 * Forwards one page of an article's comments to the success lambda, together with a more-pages
 * flag, and passes failures on unchanged.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ArticleComment
import com.zoho.desk.asap.api.response.ArticleCommentsList

/** A page of an article's comments; a full page of 50 means more may follow. */
internal class ArticleCommentsCallback(
    private val onSuccess: (ArrayList<ArticleComment>, Boolean) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticleCommentsCallback {

    override fun onArticleCommentsDownloaded(commentsList: ArticleCommentsList) {
        // The flag is set when the page holds 50 or more comments. A final page of exactly 50
        // still reports more, so the next request may come back empty.
        onSuccess(commentsList.data, commentsList.data.size >= 50)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
