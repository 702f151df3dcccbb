/*
 * Runs the community dashboard screen: a pager with a categories page and a recent-topics page,
 * under a toolbar and a tab bar. Both bars stay hidden until a "communityPasson" result arrives
 * whose flag is false or absent. The bind calls save the tab bar and toolbar views into fields.
 * Later, changeTabBarVisibility reads those fields to show or hide the bars, so it has no effect
 * on a view that has not been bound yet. Header data comes from a preference sync in the
 * repository, and the pager's starting page comes from the stored landing-page preference.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

internal class CommunityDashboardBinder(private val c: Context) :
    ZDPortalDetailsBinder(c, ZDPCommonConstants.COMMUNITY_ID) {
    /**
     * Set only in bindTopNavigation; while it is null, changeTabBarVisibility leaves the toolbar
     * alone.
     */
    private var toolbarParent: ZPlatformViewData? = null
    internal var communityRepository : CommunityAPIRepo = CommunityAPIRepo.getInstance(c)
    private var selectedCategory: CommunityCategoryEntity? = null
    private var tabBarView : ZPlatformViewData? = null
    /**
     * Starts false, so both bars bind hidden; only onResultData sets it to true, and no shown code
     * sets it back to false.
     */
    internal var canShowPagerTitle = false

    /**
     * Applies the current flag to the saved tab bar and toolbar and asks the UI handler to redraw
     * the container and top navigation segments that hold them.
     */
    internal fun changeTabBarVisibility(){
        tabBarView?.apply {
            hide = !canShowPagerTitle
           uiHandler?.updateSegmentItemUI(ZPSegmentType.container,this) }
        toolbarParent?.apply {
            hide = !canShowPagerTitle
            uiHandler?.updateSegmentItemUI(ZPSegmentType.topNavigationBar,this)
        }
    }

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        items.forEach {
            when(it.key){
                "categories" -> {
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Helpcenter_sections_subheading))
                }
                "communityTopicListScreen" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Community_lable_recent))
                }
                "communityTypeTabBar" -> {
                    it.hide = !canShowPagerTitle
                    // Kept so a later result can show the tab bar without a fresh bind.
                    tabBarView = it
                }
                "community-TabViewPagingLayout" -> {
                    // Chooses the pager's starting index from the landing-page preference:
                    // "ALLCATEGORY" gives 0, the categories page listed first in
                    // getZPlatformViewPagerData; any other value, null included, gives 1, the
                    // recent-topics page.
                    val landingPage = communityRepository.getLandingPagePreference()
                    it.setData(null, null, if(landingPage == "ALLCATEGORY") 0 else 1)
                }

            }
        }
        return items
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        // Only the first item keyed "topNavigationHolder" is saved and hidden; the base class
        // still binds the full list.
        items.firstOrNull {
            it.key == "topNavigationHolder"
        }?.apply {
            toolbarParent = this
            hide = !canShowPagerTitle }
        return super.bindTopNavigation(items)
    }
    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {

        // A successful sync reaches onHeaderSuccess through CommunityDashboardLoadCallback; a
        // failure is passed through invokeOnFail to onFail.
        communityRepository.syncPreferences(CommunityDashboardLoadCallback(this, onHeaderSuccess)) { invokeOnFail(onFail, it) }
    }

    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        val viewPagerList = ArrayList<ZPlatformPageContentPatternData>()
        // Pages are added in the order categories ("1"), then recent topics ("2"), which gives
        // them positions 0 and 1, the indexes that the paging layout's start index in bindItems
        // refers to.
        ZPlatformPageContentPatternData("1","communityCategoryListScreen").apply {
            pageTitle = deskCommonUtil.getString(context,R.string.DeskPortal_Helpcenter_sections_subheading)
            viewPagerList.add(this) }
        ZPlatformPageContentPatternData("2","communityTopicChildListScreen").apply {
            pageTitle = deskCommonUtil.getString(context,R.string.DeskPortal_Community_lable_recent)
            viewPagerList.add(this) }
        return viewPagerList

    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        val communityTitle = deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_community_title)
        setScreenTitle(communityTitle)
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        // Subscribing here is what lets onResultData receive the "isBgRefreshing" results that
        // drive the toolbar progress.
        navHandler?.subscribeForResult("isBgRefreshing")
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when (requestKey) {
            "isBgRefreshing" -> if (data != null) {
                // Bundle.getBoolean returns false when the key is missing, which hides the
                // progress.
                showHideToolbarProgress(
                    data.getBoolean(
                        "isBgRefreshing"
                    )
                )
            }
            "reqCommunityCategId" -> {
                if (data != null) {
                    // Passes the category selection on unchanged to the listeners of the same key.
                    navHandler?.setResult("reqCommunityCategId",data)
                }
            }
            "communityPasson" -> {
                // Only a result whose flag is false shows the pager titles
                val isClickable = data?.getBoolean("communityPasson")?.takeUnless { it }
                // If this is null, no navigation starts; the pager-title check below still runs.
                val screenId = data?.getString("screenId")
                screenId?.apply {
                    // Opens the requested screen with the whole result bundle and this screen's title, and closes this one.
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke().passOn().setNavigationKey(screenId)
                        .passData(data.apply { putString("screenTitle", screenTitle) }).finishCurrentScreen().build())
                }
                // Example: a bundle without "communityPasson" reads as false, so isClickable
                // becomes false, which is non-null, and the bars are shown; true gives null and
                // the bars stay as they are.
                isClickable?.also { canShowPagerTitle = true
                    changeTabBarVisibility()
                }

            }
        }
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        val bundle = Bundle()
        // On return to this screen, both ids are sent as null under "reqCommunityCategId", so
        // listeners of that key receive a cleared selection.
        bundle.putString("communityCategId", null)
        bundle.putString("communitySubCategoryId", null)
        navHandler?.setResult("reqCommunityCategId", bundle)
    }

    override fun retryAction() {
        super.retryAction()
        // The UI refresh runs after the base retry handling.
        uiHandler?.refresh()
    }

    override fun triggerAnEvent(
        eventName: ZDPEvents.EventName,
        screen: ZDPEvents.EventScreen?,
        source: ZDPEvents.EventSource?,
        value: String?
    ) {
        // Calls without a screen are recorded as CATEGORIES_LIST.
        super.triggerAnEvent(
            eventName,
            screen ?: ZDPEvents.EventScreen.CATEGORIES_LIST,
            source,
            value
        )
    }
}
