/*
 * Receives a page of drafts and whether more pages exist. It merges the page into the binder's
 * list and moves the fetch offset forward. Only the new page goes to the callback, and then
 * load-more and the title count are updated.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.DeskTopicsList
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

// Handles a loaded page of topic drafts and refreshes the title count.
internal class TopicDraftsListLoadCallback(
    private val binder: TopicDraftsListBinder,
    private val callback: (draftList: ArrayList<ZPlatformContentPatternData>) -> Unit
) : Function2<DeskTopicsList, Boolean, Unit> {

    override fun invoke(p1: DeskTopicsList, p2: Boolean) {

        binder.isLoadMoreAvailable = p2
        // A draft with a null id gets an empty key.
        val dataList = p1.data.mapTo(ArrayList()) { ZPlatformContentPatternData(it.id.orEmpty(), it) }

        // An offset of 1 marks the first page, so earlier items are dropped before adding.
        if (binder.fromIdx == 1) {
            binder.currentListData.clear()
        }
        binder.currentListData.addAll(dataList)
        binder.totalCount = p1.count
        // For example, offset 1 and a 20-item page give 21, so the next page appends. An empty
        // page leaves the offset unchanged.
        binder.fromIdx += p1.data.size
        callback(dataList)

        binder.uiHandler?.enableLoadMore(binder.isLoadMoreAvailable)
        // The title text is refreshed only when a title view is held.
        if (binder.screenTitleView != null) {
            binder.uiHandler?.updateSegmentItemUI(
                ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar,
                binder.screenTitleView!!.apply {
                    setData(
                        binder.deskCommonUtil.getString(
                            binder.context,
                            R.string.DeskPortal_Community_Title_draft, R.string.DeskPortal_Community_Title_draft,
                            com.zoho.desk.asap.common.R.string.DeskPortal_Label_draft,
                            binder.totalCount.toString()
                        )
                    )
                }
            )
        }
    }
}
