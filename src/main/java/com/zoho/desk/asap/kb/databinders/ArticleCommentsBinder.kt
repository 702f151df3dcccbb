/*
 * Loads one article's comments into the shared list screen. initialize stores the article id from
 * the bundle and reports success at once. Each list request then asks KBAPIRepo for comments from
 * the inherited fromIdx, and CommentsLoadedHandler either hands the rows on or reports failure.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * An article's comments (opened with articleId), fifty a page; a refresh starts again from the
 * first page (CommentsLoadedHandler).
 */
internal class ArticleCommentsBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.KB_ID) {

    private val kbRepository = KBAPIRepo.getInstance(c)
    private var articleId: String? = null
    var isLoadMoreAvailable = false

    /**
     * Returns 5 while isLoadMoreAvailable is true and -1 otherwise. That flag is public and is set
     * outside this class.
     */
    override fun getLoadMoreOffset(): Int = if (isLoadMoreAvailable) 5 else -1

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        // Only a refresh resets fromIdx to 1. Otherwise the current fromIdx is reused, so whatever
        // advances it must run between pages.
        if (refresh) fromIdx = 1
        // The handler's failure lambda and the repository's own failure lambda both go to
        // invokeOnFail with the same onFail.
        kbRepository.getArticleComments(articleId, null, fromIdx,
            CommentsLoadedHandler(this, onListSuccess) { invokeOnFail(onFail, it) }) { invokeOnFail(onFail, it) }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // A missing bundle or key leaves articleId null, and that null is still passed to
        // getArticleComments.
        articleId = bundle?.getString("articleId")
        onSuccess()
    }
}
