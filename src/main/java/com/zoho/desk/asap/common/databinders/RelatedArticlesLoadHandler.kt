/*
 * Turns a related-articles response into list rows on the binder. It replaces currentListData with
 * one row per article, keyed by id (a null id becomes empty). It then calls onLoaded with that
 * list, followed by binder.onLoaded.
 */
package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class RelatedArticlesLoadHandler(
    private val binder: RelatedArticlesBaseBinder,
    private val onLoaded: (ArrayList<ZPlatformContentPatternData>) -> Unit
): Function1<KBArticlesList?,Unit> {
    override fun invoke(list: KBArticlesList?) {
        // A null or empty result leaves currentListData unchanged and hands on an empty list.
        list?.data?.takeIf { it.isNotEmpty() }?.let {
            binder.currentListData.clear()
            it.forEach {article ->
                binder.currentListData.add(ZPlatformContentPatternData(article.id.orEmpty(), article))
            }
            // Only the final row gets lastArticlePattern. For example, with three articles, rows 0
            // and 1 keep their default pattern and row 2 uses it.
            binder.lastArticlePattern?.let { pattern ->
                binder.currentListData.last()
                    .patternKey = pattern
            }
            onLoaded(binder.currentListData)
            binder.onLoaded()
        } ?: run {
            onLoaded(ArrayList())
            binder.onLoaded()
        }
    }
}
