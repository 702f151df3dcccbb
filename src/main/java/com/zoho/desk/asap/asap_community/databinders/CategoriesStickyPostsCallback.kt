/*
 * Rebuilds the binder's sticky-posts section from fetched topics, then leaves the dispatcher group
 * so waiting work can continue. The section holds a header row and the converted topics. A
 * show-more row follows when the list is longer than ITEM_COUNT_TO_SHOW.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class CategoriesStickyPostsCallback(
    private val binder: CategoriesListBinder,
    private val countDownLatch: ASAPDispatcherGroup
) : (List<Any?>, Boolean, Boolean) -> Unit {
    override fun invoke(topicsList: List<Any?>, others: Boolean, newVersion: Boolean) {
        binder.stickyPosts.clear()
        binder.stickyPosts.add(
            ZPlatformContentPatternData(
                CategoriesListBinder.STICKY_POSTS,
                R.string.DeskPortal_Community_Label_sticky_post,
                "zpSectionHeaderPattern"
            )
        )
        binder.stickyPosts.addAll(
            binder.getAsDataList(
                topicsList,
                topicsList.size > binder.ITEM_COUNT_TO_SHOW
            )
        )
        // This is the same comparison as the flag passed to getAsDataList, so the show-more row
        // appears exactly when that flag is true. For example, with a limit of 3, four topics add
        // the row and three do not.
        if (topicsList.size > binder.ITEM_COUNT_TO_SHOW) {
            binder.stickyPosts.add(
                ZPlatformContentPatternData(
                    "stickyPosts",
                    binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.common.R.string.DeskPortal_Label_show_more)
                ,
                    "zpShowMorePattern"
                )
            )
        }
        countDownLatch.leave()
    }
}
