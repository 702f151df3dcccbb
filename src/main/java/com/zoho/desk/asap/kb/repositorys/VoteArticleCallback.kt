package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/**
 * A like or dislike the server took: the stored article (in the locale it was voted in) counts
 * the vote and remembers it, 1 for liked and 2 for disliked.
 */
internal class VoteArticleCallback(
    private val repository: KBAPIRepo,
    private val articleId: String?,
    private val isLike: Boolean,
    private val locale: String?,
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticleReactionCallback {

    override fun onReactionSent() {
        val articleDAO = repository.kbDatabase.deskKBArticleDAO()
        articleDAO.getArticleById(articleId, locale)?.let { article ->
            if (isLike) {
                article.likeCount = article.likeCount + 1
                article.likeOrDislike = 1
            } else {
                article.dislikeCount = article.dislikeCount + 1
                article.likeOrDislike = 2
            }
            articleDAO.update(article)
        }
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
