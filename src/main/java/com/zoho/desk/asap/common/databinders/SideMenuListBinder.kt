/*
 * Backs the side menu list: it builds rows from the common util's side-menu map, marks the row of
 * the currently selected module, and turns row taps into navigation or chat launches. The
 * selection lives in zdpCommonUtil.currentSelectedModule, with previousModuleId kept beside it so
 * a back-stack resume can swap the two. Navigation results arriving in onResultData update that
 * selection and the community category, which swapCommunityCategory parks while another module is
 * active so Add Topic can still pass it later. initialize must run first, since it loads the map
 * and subscribes to the result keys the other methods react to.
 */
package com.zoho.desk.asap.common.databinders

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDPEvents.EventName
import com.zoho.desk.asap.common.utils.ZDPEvents.EventScreen
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class SideMenuListBinder(c: Context):
    ZDPortalListBinder(c) {
    /**
     * Module id to row data, reloaded on every initialize; keys must be Strings, and values are
     * either a drawable id and label Pair or anything shown through toString.
     */
    private var sideMenuMap: LinkedHashMap<*, *>? = null
    private var firstInit = true

    /**
     * Community category from the reqCommunityCategId result, sent with Add Topic requests
     * together with its subcategory.
     */
    private var communityCategoryId: String? = null
    private var communitySubCategoryId: String? = null
    /**
     * Hold the community ids while another module is selected; they go back into the active ids
     * once Community is selected again.
     */
    private var pendingCategoryId: String? = null
    private var pendingSubCategoryId: String? = null
    /**
     * Module selected before the latest change, swapped back in when the screen resumes from the
     * back stack.
     */
    private var previousModuleId: String? = null

    // Parks the community category selection while another module is active and restores it on return
    private fun swapCommunityCategory() {
        if (zdpCommonUtil.currentSelectedModule != ZDPCommonConstants.COMMUNITY_ID) {
            // Example: category C is active and the user switches to KB; C moves to pending and
            // the active ids become null, so Add Topic no longer carries it.
            if (communityCategoryId != null) {
                pendingCategoryId = communityCategoryId
                pendingSubCategoryId = communitySubCategoryId
                communityCategoryId = null
                communitySubCategoryId = null
            }
        } else {
            // Restores only when nothing newer was chosen meanwhile, so a fresh category is never
            // overwritten by the parked one.
            if (communityCategoryId == null && pendingCategoryId != null) {
                communityCategoryId = pendingCategoryId
                communitySubCategoryId = pendingSubCategoryId
                pendingCategoryId = null
                pendingSubCategoryId = null
            }
        }
    }

    /**
     * Fills each view of a row by its key. A Pair row uses first as the drawable id and second as
     * the label; any other data is shown through toString and gets no icon.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        var itemLabel: String? = null
        var drawableId: Int? = null
        when (val itemData = data.data) {
            is Pair<*, *> -> {
                itemLabel = itemData.second as String?
                drawableId = itemData.first as Int?
            }
            else -> itemLabel = data.data.toString()
        }
        for (item in items) {
            when (item.key) {
                "zpItemLabel" -> {
                    item.setData(itemLabel)
                }
                "cardIcon" -> {
                    // The icon is decorative, so accessibility is turned off for it; with no
                    // drawable id the view is left untouched.
                    drawableId?.let {
                        item.setBasicAccessibilityData(
                            null,
                            null,
                            ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                        )
                        item.setImageData(
                            null,
                            deskCommonUtil.getDrawable(context,
                                it
                            ), null, null
                        )
                    }
                }
                "zpTickIcon" -> {
                    // Set whenever the row contains a tick view, with a spoken "selected"
                    // description.
                    item.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Selected))
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select), null, null)
                }
            }
        }
        return items
    }

    /**
     * Handles menu taps after the base class has seen the action. KB, Community, Tickets and the
     * department-based Submit Ticket record the previous module, switch the selection, log an
     * event and replace the menu screen; Add Topic and the chat entries leave the selection as it
     * is.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if(actionKey == "onASAPMenuItemClick") {
            // When this matches, only back navigation happens; the category swap and refresh below
            // are skipped.
            if(zdpCommonUtil.currentSelectedModule == data?.uniqueId) {
                navHandler?.onBackPressed()
            } else
            try {
                when (data?.uniqueId) {
                    ZDPCommonConstants.KB_ID -> {
                        // Recorded so a back-stack resume (the regKeySideMenu result) can swap
                        // this module back in.
                        previousModuleId = zdpCommonUtil.currentSelectedModule
                        zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.KB_ID
                        triggerAnEvent(EventName.MENU_KB_CLICK, EventScreen.MODULES_MENU)
                        navHandler?.startNavigation(
                            ZPlatformNavigationData().add().finishCurrentScreen()
                                .setNavigationKey("kbCategoryListScreen").build()
                        )
                    }
                    ZDPCommonConstants.COMMUNITY_ID -> {
                        previousModuleId = zdpCommonUtil.currentSelectedModule
                        zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.COMMUNITY_ID
                        triggerAnEvent(EventName.MENU_COMMUNITY_CLICK, EventScreen.MODULES_MENU)
                        navHandler?.startNavigation(
                            ZPlatformNavigationData().add().finishCurrentScreen()
                                .setNavigationKey("communityCategoryListParentScreen").build()
                        )
                    }
                    ZDPCommonConstants.TICKETS_ID -> {
                        previousModuleId = zdpCommonUtil.currentSelectedModule
                        zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.TICKETS_ID
                        triggerAnEvent(EventName.MENU_TICKETS_CLICK, EventScreen.MODULES_MENU)
                        navHandler?.startNavigation(
                            ZPlatformNavigationData().add().finishCurrentScreen()
                                .setNavigationKey("ticketDashboardScreen").build()
                        )
                    }
                    ZDPCommonConstants.SUBMIT_TICKET_ID -> {
                        // Falls back to the department screen when no form is preset or navigation is unavailable
                        deskCommonUtil.getFormToLoad()?.let {
                            // With a preset form, getBundle gets SUBMIT_TICKET_ID and adds the
                            // form's department, layout and title; the selection stays unchanged
                            // and no event is logged.
                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add()
                                    .setRequestKey(actionKey).finishCurrentScreen()
                                    .passData(getBundle(data!!.uniqueId))
                                    .setNavigationKey("ticketPropertyEditorScreen")
                                    .build()
                            )
                        } ?: run {
                            previousModuleId = zdpCommonUtil.currentSelectedModule
                            zdpCommonUtil.currentSelectedModule = ZDPCommonConstants.SUBMIT_TICKET_ID
                            triggerAnEvent(EventName.MENU_SUBMIT_TICKET_CLICK, EventScreen.MODULES_MENU)
                            // Here getBundle receives the action key, which matches no case there,
                            // so only the base bundle is passed.
                            navHandler?.startNavigation(
                                ZPlatformNavigationData().add()
                                    .setRequestKey(actionKey).finishCurrentScreen()
                                    .passData(getBundle(actionKey))
                                    .setNavigationKey("ticketDepartmentScreen")
                                    .build()
                            )
                        }
                    }

                    ZDPCommonConstants.ADD_TOPIC_ID -> {
                        triggerAnEvent(EventName.MENU_ADD_TOPIC_CLICK, EventScreen.MODULES_MENU)
                        // getBundle adds the active community category and subcategory, when set,
                        // for the topic editor.
                        navHandler?.startNavigation(
                            ZPlatformNavigationData().add()
                                .passData(getBundle(data!!.uniqueId)).finishCurrentScreen()
                                .setNavigationKey("communityTopicEditorScreen")
                                .build()
                        )
                    }

                    ZDPCommonConstants.LIVE_CHAT_ID -> {
                        triggerAnEvent(EventName.MENU_AGENT_CHAT_CLICK, EventScreen.MODULES_MENU)
                        var ctx = context
                        // Chat starts only from an Activity context; otherwise the tap only logs
                        // the event.
                        if(ctx is Activity) {
                            zdpCommonUtil.checkAndStartChat(ctx)
                        }
                    }

                    ZDPCommonConstants.GC_ID -> {
                        triggerAnEvent(EventName.MENU_GC_CLICK, EventScreen.MODULES_MENU)
                        // As with the other chat entries, nothing starts when the context is not
                        // an Activity or no GC interface is available.
                        var ctx = context as? Activity
                        ctx?.let {
                            deskCommonUtil.getGcInterface()?.startChat(it)
                        }

                    }
                    "answerBot" -> {
                        triggerAnEvent(EventName.MENU_ANSWER_BOT_CLICK, EventScreen.MODULES_MENU)
                        var ctx = context as? Activity
                        ctx?.let {
                            deskCommonUtil.getGcInterface()?.startZIABot(it)
                        }
                    }
                    "zbm" -> {
                        triggerAnEvent(EventName.MENU_BM_CLICK, EventScreen.MODULES_MENU)
                        var ctx = context as? Activity
                        ctx?.let {
                            deskCommonUtil.getGcInterface()?.startBusinessMessenger(it)
                        }
                    }
                }
                // Runs after every tap on a different module: switching away from Community parks
                // the category, and switching back restores it.
                swapCommunityCategory()
                // Refreshes the menu UI after the selection or category may have changed.
                uiHandler?.refresh()
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Extends the base bundle by action key: Add Topic gets the active community ids, and Submit
     * Ticket gets the preset form's department and layout plus the title. Other keys get the base
     * bundle as is.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when(actionKey) {
            ZDPCommonConstants.ADD_TOPIC_ID -> {
                communityCategoryId?.let {
                    bundle.putString("communityCategId", it)
                }
                communitySubCategoryId?.let {
                    bundle.putString("communitySubCategoryId", it)
                }
            }

            ZDPCommonConstants.SUBMIT_TICKET_ID -> {
                // No preset form means no extras are added at all.
                val formToLoad = deskCommonUtil.getFormToLoad() ?: return bundle
                bundle.putString("departmentId", formToLoad.first)
                bundle.putString("layoutId", formToLoad.second)
                // A null title returns early, so the bundle then holds the department and layout
                // but no title.
                bundle.putString("submitTicketTitle", deskCommonUtil?.submitTicketTitle ?: return bundle)
            }
            else -> {}
        }
        return bundle
    }

    /**
     * Rebuilds the whole list on every call, ignoring the query and flag arguments, and reports
     * success synchronously; onFail is never called.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        s: String?,
        z: Boolean
    ) {
        currentListData.clear()
        // The header row always comes first and shows the app label.
        currentListData.add(
            ZPlatformContentPatternData(
                "11101",
                ZDPCommonUtil.getInstance(context).getAppLabel(context),
                "headerCell"
            )
        )
        // With no map loaded, only the header is returned. The LinkedHashMap keeps menu order, and
        // the row whose key equals the current module gets selectedCell; for example, with TICKETS
        // selected, only that row is selectedCell and every other row is defaultCell.
        sideMenuMap?.let {
            for((key, value) in it) {
                currentListData.add(ZPlatformContentPatternData(
                    key as String,
                    value,
                    if (zdpCommonUtil.currentSelectedModule == key) {
                        "selectedCell"
                    }
                    else {
                        "defaultCell"
                    }
                ))
            }
        }
        onListSuccess(currentListData)
    }

    /**
     * Loads the menu map on every call, then subscribes to the result keys handled in onResultData
     * and asks for list items to be rendered.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        sideMenuMap = zdpCommonUtil.getMapForSideMenu();
        // Only the first initialize applies the bundle's currentModuleId, so later
        // re-initializations keep the selection changed by taps or results.
        if(firstInit) {
            if(bundle != null) {
                bundle.getString("currentModuleId")?.let {
                    zdpCommonUtil.currentSelectedModule = it
                }
            }
            firstInit = false
        }
        navHandler?.subscribeForResult("reqKeySideMenu")
        navHandler?.subscribeForResult("reqCommunityCategId")
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        navHandler?.subscribeForResult("regKeySideMenu")
    }

    /**
     * Reacts to the subscribed result keys; unknown keys and ADD_TOPIC_ID results change nothing.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        if(requestKey == "regKeySideMenu") {
            // getBoolean yields false when the key is missing, so only an explicit true swaps
            // current and previous; for example, previous KB and current Tickets become current KB
            // and previous Tickets.
            bundle?.getBoolean("resumeFromBackStack")?.takeIf { it }?.let {
                val k = zdpCommonUtil.currentSelectedModule
                zdpCommonUtil.currentSelectedModule = previousModuleId
                previousModuleId = k
                uiHandler?.refresh()
            }
        }
        else if(requestKey == "reqKeySideMenu") {
            // A result naming a module selects it and remembers the old one; the category swap
            // then runs even when no module id came back.
            bundle?.getString("currentModuleId")?.let {
                previousModuleId = zdpCommonUtil.currentSelectedModule
                zdpCommonUtil.currentSelectedModule = it
                uiHandler?.refresh()
            }
            swapCommunityCategory()
        }
        else if(requestKey == "reqCommunityCategId") {
            // The active category is replaced even by null, so a result without communityCategId
            // clears it.
            communityCategoryId = bundle?.getString("communityCategId")
            if(bundle?.getString("communityCategId") != null) {
                communitySubCategoryId = null
            }
            // The subcategory always ends up as the bundle's value, which is null when the key is
            // absent or the bundle is null.
            communitySubCategoryId = bundle?.getString("communitySubCategoryId")
        }
        else if(requestKey == ZDPCommonConstants.ADD_TOPIC_ID) {

        }
    }

}
