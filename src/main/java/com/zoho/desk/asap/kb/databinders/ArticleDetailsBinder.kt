package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * An article (kbArticleDetailScreen, opened with articleId from a list, or kbPermaLink from a
 * link): the article as the header, its title and its answer.
 */
class ArticleDetailsBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.KB_ID) {

    private val kbRepository: KBAPIRepo = KBAPIRepo.getInstance(c)
    private var articleId: String? = null
    private var articlePermaLink: String? = null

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
        val id = articlePermaLink ?: articleId ?: return onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
        kbRepository.getArticle(id, articlePermaLink != null, { article ->
            article.title?.let { screenTitle = it }
            onHeaderSuccess(ZPlatformContentPatternData(article.id ?: id, article))
        }, { invokeOnFail(onFail, it) })
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val article = data.data as? KBArticleEntity
        items.forEach {
            when (it.key) {
                "zpArticleTitle" -> it.setData(article?.title)
                "zpArticleAnswer" -> it.setData(article?.answer)
            }
        }
        return items
    }
}
