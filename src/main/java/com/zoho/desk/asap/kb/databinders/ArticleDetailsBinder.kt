/*
 * Shows one knowledge-base article and lets the user vote on it. initialize keeps the id or
 * permalink from the bundle. getZPlatformHeaderData fetches the article through KBAPIRepo, stores
 * it in the article field and returns it as the header, and bindItems fills the title, answer and
 * vote buttons from that header data. doPerform depends on that stored article: a vote sends an
 * event and calls voteArticle, and on success the screen refreshes on the main thread. For a
 * dislike it may then open the feedback screen with the bundle built by getBundle.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.util.ArticleFeedbackFormOnDislike
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An article (kbArticleDetailScreen, opened with articleId from a list, or kbPermaLink from a
 * link): the article as the header, its title and its answer, and its like and dislike until the
 * user voted; a dislike opens the feedback form (kbArticleFeedbackScreen) unless the help centre
 * hides it.
 */
class ArticleDetailsBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.KB_ID) {

    private val kbRepository: KBAPIRepo = KBAPIRepo.getInstance(c)
    private var articleId: String? = null
    private var articlePermaLink: String? = null
    /**
     * Set only by the header fetch. Until that fetch returns it is null, and doPerform then
     * ignores votes.
     */
    private var article: KBArticleEntity? = null

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        articleId = bundle?.getString("articleId")
        articlePermaLink = bundle?.getString("kbPermaLink")
        bundle?.getString("articleTitle")?.let { screenTitle = it }
        onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The permalink wins when both values are present. With neither, the header fails as
        // noData and no request is made.
        val id = articlePermaLink ?: articleId ?: return onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
        // The second argument tells the repository that id is a permalink rather than an article
        // id.
        kbRepository.getArticle(id, articlePermaLink != null, { article ->
            this.article = article
            article.title?.let { screenTitle = it }
            // The row key is the fetched article's id, or, if that is null, the id or permalink
            // the request used.
            onHeaderSuccess(ZPlatformContentPatternData(article.id ?: id, article))
        }, { invokeOnFail(onFail, it) })
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val article = data.data as? KBArticleEntity
        items.forEach {
            when (it.key) {
                "zpArticleTitle" -> it.setData(article?.title)
                "zpArticleAnswer" -> it.setData(article?.answer)
                "zpArticleLike", "zpArticleDislike" -> it.isEnabled = article?.likeOrDislike == 0
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The super call handles every action. Only the two vote keys go further.
        super.doPerform(actionKey, data)
        val isLike = actionKey == "zpArticleLike"
        if (!isLike && actionKey != "zpArticleDislike") return
        // Voting before the header has loaded does nothing, because there is no id or locale to
        // send.
        val voted = article ?: return
        triggerAnEvent(if (isLike) ZDPEvents.EventName.KB_ARTICLE_LIKE else ZDPEvents.EventName.KB_ARTICLE_DISLIKE, ZDPEvents.EventScreen.ARTICLE_DETAIL, null, voted.permalink)
        kbRepository.voteArticle(voted.id, voted.locale, isLike, {
            // The repository callbacks run UI work inside a Main-dispatcher coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                uiHandler?.refresh()
                // A successful dislike opens the feedback screen unless the preference equals
                // HIDE's key, compared ignoring case. A like only refreshes the screen.
                if (!isLike && !ArticleFeedbackFormOnDislike.HIDE.key.equals(prefUtil.showFeedbackFormOnDislike(), true))
                    navHandler?.startNavigation(ZPlatformNavigationData().add().setNavigationKey("kbArticleFeedbackScreen").passData(getBundle(actionKey)).build())
            }
        }, { CoroutineScope(Dispatchers.Main).launch { handleErrorToast(it) } })
    }

    /** The feedback form learns which article it is about. */
    override fun getBundle(actionKey: String): Bundle = super.getBundle(actionKey).apply {
        // All four values come from the stored article, so they are null if it was never fetched.
        putString("articleIdFrmDetails", article?.id)
        putString("articleLocale", article?.locale)
        putString("articleTitle", article?.title)
        putString("articlePermalink", article?.permalink)
    }
}
