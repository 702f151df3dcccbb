/*
 * initialize reads the topic id from the bundle, and the list framework then calls
 * getZPlatformListData for each page. Each page is asked of CommunityAPIRepo from fromIdx, added
 * to currentListData, and only that page's rows are handed on. fromIdx, hasMore and
 * currentListData are shared between paging, refresh and removal. checkAndRemoveComments takes a
 * row out of both the held data and the UI handler so the two stay in step. Failures reach onFail
 * through TopicCommentsFailHandler.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A topic's comments (opened with topicId), newest first, 25 a page. A deleted comment or reply
 * leaves the list (CommentDeleteAction), and needRefresh tells the topic to reload its count.
 */
class TopicCommentsListBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    private val communityRepository = CommunityAPIRepo.getInstance(c)
    /**
     * This is set only in initialize. While it is null, getZPlatformListData returns without
     * calling either callback.
     */
    private var topicId: String? = null
    var needRefresh = false
    /**
     * This holds the more flag of the latest page and drives getLoadMoreOffset.
     */
    private var hasMore = false

    /** Takes the comment (or reply) with the given id off the list. */
    fun checkAndRemoveComments(commentId: String?) {
        // filter copies the matches first, so removing them from currentListData inside forEach
        // does not change the list being iterated.
        currentListData.filter { it.uniqueId == commentId }.forEach {
            currentListData.remove(it)
            uiHandler?.removeData(it)
        }
    }

    /**
     * This returns 5 while the last page reported more comments, and -1 once it did not.
     */
    override fun getLoadMoreOffset(): Int = if (hasMore) 5 else -1

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        val id = topicId ?: return
        // A refresh starts again from index 1 and drops the held rows, so paging asks from 1, 26,
        // 51 and so on.
        if (refresh) {
            fromIdx = 1
            currentListData.clear()
        }
        communityRepository.getTopicComments(fromIdx, id, { comments: List<CommunityTopicCommentEntity>, more: Boolean ->
            hasMore = more
            // This moves by the page size, so after the first page the next call asks from 26.
            fromIdx += 25
            // A comment with no id gets an empty unique id.
            val rows = comments.mapTo(arrayListOf()) { ZPlatformContentPatternData(it.id.orEmpty(), it) }
            currentListData.addAll(rows)
            // listHasData reflects every loaded row, not just this page.
            listHasData = currentListData.isNotEmpty()
            onListSuccess(rows)
        }, TopicCommentsFailHandler(this) { invokeOnFail(onFail, it as ZDPortalException) })
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val comment = data.data as? CommunityTopicCommentEntity
        items.forEach {
            // Content is HTML, turned into styled text in compact mode and trimmed at both ends.
            // Keys other than these two are left as they are.
            when (it.key) {
                "zpCommentContent" -> it.setData(comment?.content?.let { content -> HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() })
                "zpCommenterName" -> it.setData(comment?.creator?.name)
            }
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // The id is read after super.initialize. A missing key leaves it null, so no page loads.
        topicId = bundle?.getString("topicId")
        onSuccess()
    }
}
