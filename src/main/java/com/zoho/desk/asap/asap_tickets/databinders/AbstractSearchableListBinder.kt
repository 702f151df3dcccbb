/*
 * Base list binder for searchable pick lists: it binds the search bar, the top navigation bar and
 * search actions, and keeps the search string and paging in step. Typing in the search field or
 * clearing it sets the start index back to 1, then asks the UI handler to refresh or redraw the
 * search or top-navigation segment. Subclasses set searchAllowed, chooseTitle and isDataLoaded to
 * control what the top bar shows, and set needToCloseForm to leave the screen when it comes back
 * from the back stack.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

abstract class AbstractSearchableListBinder(var c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.SUBMIT_TICKET_ID) {

    /**
     * When false, the search icon in the top navigation is hidden, so the user cannot enter search
     * mode.
     */
    var searchAllowed = false

    /**
     * Checked in resumeFromBackStack; when true, returning to this screen immediately triggers a
     * back press.
     */
    var needToCloseForm = false

    /**
     * Text bound to the zpChooseTitle item, which stays hidden until isDataLoaded is true.
     */
    var chooseTitle = ""
    var totalList = arrayListOf<ZPlatformContentPatternData>()
    /**
     * Fills the search segment: the edit field gets the current search string, so it survives a
     * re-render, and the back and clear icons get their drawables and accessibility labels.
     */
    override fun bindSearch(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        for (item in items) {
            when (item.key) {
                "zpsearcheditfield" -> {
                    item.setData(getSearchString())
                }
                "zpback" -> {
                    item.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Back))
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_back))
                }
                "zpclearicon" -> {
                    item.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Clear))
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_close))
                }
            }
        }
        return items
    }

    /**
     * The menu, language chooser and title stay hidden until isDataLoaded is true, so the bar
     * shows no controls before the list has data.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        super.bindTopNavigation(items)
        for (item in items) {
            when (item.key) {
                "zpMenu" -> {
                    item.isHide = (isHideSideMenu() || (deskCommonUtil.isSideMenuEnabled()).not() || isDataLoaded.not())
                }
                "zpLanguageHolder" -> {
                    item.isHide = (deskCommonUtil.isLangChooserEnabled().not() || isDataLoaded.not())
                }
                "zpChooseTitle" -> {
                    item.isHide = isDataLoaded.not()
                    item.setData(chooseTitle)
                }
                "zpsearchicon" -> {
                    item.isHide = searchAllowed.not()
                }
            }
        }
        return items
    }

    /**
     * Back press leaves search mode first and only pops navigation when search is not active.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        when (actionKey) {
            "backPress" -> {
                if (isSearchEnabled()) {
                    // Leaving search mode clears the string and refreshes, so the full list comes
                    // back before the top bar replaces the search bar.
                    setSearchEnabled(false)
                    setSearchString("")
                    uiHandler?.refresh()
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                } else {
                    navHandler?.onBackPressed()
                }
            }
            "zpsearch" -> {
                setSearchEnabled(true)
                uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search)
            }
            "clearSearch" -> {
                // Paging restarts from the first record because the filter changes.
                setFromIdx(1)
                // Clearing an already empty field closes search mode; clearing typed text keeps
                // the search bar open and reloads the list.
                if(getSearchString().isNullOrEmpty()){
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                    setSearchEnabled(false)
                }else{
                    uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.search)
                    uiHandler?.refresh()
                }
                setSearchString("")
            }
            else -> {
                super.doPerform(actionKey, data)
            }
        }
    }

    override fun getDiffUtil(): ZPDiffUtil? {
        return SearchableDiffUtil(this)
    }

    /**
     * Set by subclasses once data has arrived; it gates the menu, language holder and title in
     * bindTopNavigation.
     */
    var isDataLoaded = false

    override fun onTextChange(recordId: String, fieldName: String, s: String?) {
        super.onTextChange(recordId, fieldName, s)
        // Only non-null text from the search field starts a new search; other fields just go to
        // the superclass.
        if(fieldName == "zpsearcheditfield" && s != null){
            setFromIdx(1)
            setSearchString(s)
            uiHandler?.refresh()
        }
    }
    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // Lets a subclass close this screen after a screen opened from it returns.
        if(needToCloseForm){
            navHandler?.onBackPressed()
        }
    }
}
