/*
 * Bridges the SDK's articles callback to two functions: a downloaded article list goes unchanged
 * to onSuccess, and any exception goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList

/** The articles related to a topic. */
internal class KBArticlesCallback(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (KBArticlesList) -> Unit
) : ZDPortalCallback.ArticlesCallback {
    override fun onArticlesDownloaded(articlesList: KBArticlesList) {
        onSuccess(articlesList)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
