/*
 * initialize builds the list of module ids from what the portal makes available, and
 * getZPlatformViewPagerData turns that list into one page per id in the same order. Each page gets
 * the current search string and is told to hide its side menu. Text changes, text submission and
 * page selection update searchString or selectedIndex and then launch a search job. Typed text
 * waits 500 ms and the other two run at once. Each launch cancels the job before it.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The global search screen: one page per available module (all, articles, community, tickets).
 * Typing or changing the page hands the search string, after a short wait, to the selected page
 * under its module id, the request key each module's list screen answers.
 */
class GlobalSearchBinder(c: Context) : ZDPortalBaseBinder(c, null), ZPlatformDetailDataBridge {

    private var uiHandler: ZPlatformOnDetailUIHandler? = null
    /** The module ids of the pages, in page order. */
    val suggestions = ArrayList<String>()
    /**
     * Index into suggestions of the page in view; initialize sets it to 0, the all page.
     */
    var selectedIndex: Int? = null
    var searchString: String? = null
    /**
     * The latest search coroutine, cancelled when a newer one is launched.
     */
    private var searchJob: Job? = null

    override fun getBaseUIHandler(): ZPlatformOnUIHandler? = uiHandler

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        uiHandler = detailUIHandler
        initBase(bundle, navigationHandler)
        searchString = bundle?.getString("searchString")
        // The list is rebuilt on every initialize with the all id first, so the all page sits at
        // index 0. For example, with articles and tickets available but not community, the ids are
        // all, articles and tickets, and index 2 is the tickets page.
        suggestions.clear()
        suggestions.add(ZDPCommonConstants.ALL_ID)
        if (zdpCommonUtil.isKBAvailable()) suggestions.add(ZDPCommonConstants.KB_ID)
        if (zdpCommonUtil.isCommunityAvailable()) suggestions.add(ZDPCommonConstants.COMMUNITY_ID)
        if (zdpCommonUtil.isMyTicketsAvailable()) suggestions.add(ZDPCommonConstants.TICKETS_ID)
        selectedIndex = 0
        onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        onHeaderSuccess(ZPlatformContentPatternData("globalSearch", searchString))
    }

    override fun getZPlatformViewPagerData(recordId: String, fieldName: String): ArrayList<ZPlatformPageContentPatternData> {
        val pages = ArrayList<ZPlatformPageContentPatternData>()
        for (moduleId in suggestions) {
            // Any id other than articles, community or tickets, the all id included, gets the
            // all-results screen.
            val (pageKey, title) = when (moduleId) {
                ZDPCommonConstants.KB_ID -> "kbArticleChildListScreen" to R.string.DeskPortal_Dashboard_helpcenter_title
                ZDPCommonConstants.COMMUNITY_ID -> "communityGlobalSearchTopicListScreen" to R.string.DeskPortal_Dashboard_community_title
                ZDPCommonConstants.TICKETS_ID -> "ticketChildListScreen" to R.string.DeskPortal_Dashboard_myticket_title
                else -> "globalSearchAllChildListScreen" to R.string.DeskPortal_Label_search_all
            }
            // Each page's bundle holds the search string as it stands when the pages are built.
            val data = Bundle()
            data.putString("searchString", searchString)
            data.putBoolean("isHideSideMenu", true)
            // The page id is the module id, and the title is the localised module name.
            pages.add(ZPlatformPageContentPatternData(moduleId, pageKey, data, deskCommonUtil.getString(context, title)))
        }
        return pages
    }

    override fun onTextChange(recordId: String, fieldName: String, updatedText: String?) {
        searchString = updatedText
        // Each keystroke cancels the previous job and starts a new one with the 500 ms delay.
        launchSearch(SEARCH_DELAY)
    }

    override fun onTextSubmit(recordId: String, fieldName: String, value: String?) {
        searchString = value
        // Submitting skips the wait.
        launchSearch(0)
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        // The newly selected page is searched with the current string at once.
        selectedIndex = position
        launchSearch(0)
    }

    /** Replaces a pending search with one that runs after delayMillis. */
    private fun launchSearch(delayMillis: Long) {
        searchJob?.cancel()
        // The job runs on the default dispatcher, off the main thread, in a new scope for each
        // launch; only searchJob keeps hold of it.
        searchJob = CoroutineScope(Dispatchers.Default).launch {
            DelayedSearchLauncher(delayMillis, this@GlobalSearchBinder).run()
        }
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindTopNavigation(items)

    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindDataError(uiStateType, items)

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super<ZDPortalBaseBinder>.doPerform(actionKey, data)
    }

    companion object {
        /**
         * Wait in milliseconds, applied to typed text only.
         */
        private const val SEARCH_DELAY = 500L
    }
}
