/*
 * Passes the portal's reaction result on to two lambdas. Unlike a vote, it changes nothing in the
 * local store.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** Feedback on an article the server took. */
internal class ArticleFeedbackCallback(
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticleReactionCallback {

    override fun onReactionSent() {
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
