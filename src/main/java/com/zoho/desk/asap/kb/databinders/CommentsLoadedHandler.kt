/*
 * Success callback for a page of article comments. It stores whether more pages exist, resets the
 * binder's list on the first page and advances the start index. It then either appends and reports
 * the page, or hands a no-data error to the binder.
 */
package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ArticleComment
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class CommentsLoadedHandler(
    private val binder: ArticleCommentsBinder,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFail: (ZDPortalException) -> Unit
) : (ArrayList<ArticleComment>, Boolean) -> Unit {

    override operator fun invoke(commentsList: ArrayList<ArticleComment>, isLoadMoreAvailable: Boolean) {

        binder.isLoadMoreAvailable = isLoadMoreAvailable
        // A fromIdx of 1 means the first page, so earlier rows are dropped. fromIdx then goes 1,
        // 51, 101 across pages.
        if (binder.fromIdx == 1) {
            binder.currentListData.clear()
        }
        // page size of the comments request
        binder.fromIdx += 50

        val comments = arrayListOf<ZPlatformContentPatternData>()
        for (comment in commentsList) {
            comments.add(ZPlatformContentPatternData(comment.id.orEmpty(), comment))
        }

        if (comments.isNotEmpty()) {

            binder.currentListData.addAll(comments)
            binder.listHasData = true
            onSuccess.invoke(comments)
            binder.uiHandler?.enableLoadMore(binder.isLoadMoreAvailable)
        } else {
            // 104: no data
            binder.checkDataAndInvokeOnFail(onFail, ZDPortalException(104, "No data"))
        }

    }
}
