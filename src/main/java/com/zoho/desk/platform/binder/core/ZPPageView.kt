/*
 * Contract for a paged component whose implementers must give the page count. Page data lookup,
 * item caching, off-screen page limit and handler receipt are optional, defaulting to null, false,
 * -1 and a no-op.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.data.ZPPageData
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPItemBinder

interface ZPPageView : ZPItemBinder {

    fun numberOfPages(): Int

    /**
     * Looked up by position; the default yields null for every page.
     */
    fun providePageData(position: Int): ZPPageData? {
        return null
    }

    fun isItemCacheNeeded(): Boolean {
        return false
    }

    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    fun getOffscreenPageLimit() : Int{
        return -1;
    }

    fun onPageViewHandler(pageViewHandler: ZPListViewHandler) {}

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }
}
