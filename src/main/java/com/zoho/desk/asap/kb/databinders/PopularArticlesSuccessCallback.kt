package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * The category's popular articles, kept under a section header for the list below the categories;
 * the dispatch group is left either way.
 */
internal class PopularArticlesSuccessCallback(
    private val binder: CategoriesListBinder,
    private val subListDG: ASAPDispatcherGroup
) : (List<KBArticleEntity>, Boolean, Boolean?) -> Unit {

    override fun invoke(articles: List<KBArticleEntity>, fromCache: Boolean, hasMore: Boolean?) {
        if (articles.isNotEmpty()) {
            val title = binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_articles_popular_articles)
            binder.popularArticlesData.clear()
            binder.popularArticlesData.add(ZPlatformContentPatternData("popularArticles", title, "zpSectionHeaderPattern"))
            binder.popularArticlesData.addAll(binder.getAsDataList(articles, false))
        }
        subListDG.leave()
    }
}
