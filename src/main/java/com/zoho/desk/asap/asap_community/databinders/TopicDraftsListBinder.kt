/*
 * Shows the user's draft community topics as a paged list that has a selection mode for deleting
 * several drafts at once. With nothing selected, a tap returns that draft as JSON through
 * setResultAndFinish and closes the screen. A long press, or a tap while a selection is active,
 * toggles the row in selectedDrafts by swapping its patternKey and re-renders the top bar, whose
 * title then shows the selection count and whose delete icon appears. Confirming the delete alert
 * removes the rows at once, then calls deleteTopic per draft, with a dispatcher group collecting
 * the callbacks. Back first clears the selection and only on a later press leaves.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TopicDraftsListBinder(var c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    internal var communityRepository = CommunityAPIRepo.getInstance(c)
    /**
     * Draft count shown in the title; deleteDrafts lowers it by the number of selected drafts
     * before any server reply.
     */
    internal var totalCount = 0
    /**
     * An empty list means normal mode, where a tap opens a draft instead of toggling it; the
     * delete icon and title both read its size.
     */
    internal var selectedDrafts = ArrayList<ZPlatformContentPatternData>()
    /** Set once a draft was deleted: going back asks the topic form to count the drafts again. */
    internal var needRefresh = false
    internal var isLoadMoreAvailable = false
    override fun getLoadMoreOffset(): Int {
        return 25
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchText: String?,
        isLoadMore: Boolean
    ) {
        // A first load reuses rows already held, so no refetch happens; a load-more request always
        // goes to the repository.
        if (!isLoadMore && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
        } else {
            noDataErrorHeaderRes = com.zoho.desk.asap.asap_community.R.string.DeskPortal_Options_noDrafts
            noDataErrorDescRes = ""
            // The fetch starts at fromIdx, and success and error go to separate callback classes
            // that receive this binder.
            communityRepository.getMyDraftTopics(fromIdx,
                TopicDraftsListLoadCallback(this,onListSuccess),
                TopicDraftsListErrorCallback(this,onFail))
        }
    }

    override fun initialize(
        initParams: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(initParams, onSuccess, onFail, listUIHandler, navigationHandler)
        // onSuccess is reported straight after super.initialize, before the title and segments are
        // set.
        onSuccess()
        screenTitle = deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Title_draft)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)

    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        super.bindTopNavigation(items)
        items.forEach {
            when (it.key) {
                "zpDelete" -> {
                    it.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete))
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_delete), null, null)
                    // The icon is hidden while nothing is selected; the view is kept so
                    // refreshTopNavigation can hide it again without a full rebind.
                    it.hide = selectedDrafts.size == 0
                    deleteIconView = it
                }
                "zpscreentitle" -> {
                    val titleRes = com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Title_draft
                    // With no selection the title is the draft label with totalCount, for example
                    // 7 drafts; with three drafts selected it is just "3".
                    val title = if(selectedDrafts.size == 0) deskCommonUtil.getString(context, titleRes, titleRes,
                        R.string.DeskPortal_Label_draft, totalCount.toString()
                    ) else selectedDrafts.size.toString()
                    it.setData(title)
                    screenTitleView = it
                }
            }
        }
        return items
    }

    /**
     * Both views are set in bindTopNavigation, and refreshTopNavigation reads them, so it must run
     * only after the top bar has been bound once.
     */
    internal lateinit var screenTitleView : ZPlatformViewData
    private lateinit var deleteIconView : ZPlatformViewData

    override fun bindListItem(data : ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {

        val draftData = data.data as? CommunityTopic
        items.forEach {
            when (it.key) {
                "zplistitem" -> {
                    it.setData(draftData?.subject)
                }
                "zpicon" -> {
                    // Unselected drafts show the draft icon, selected ones show the selection state
                    if(data.patternKey == null || data.patternKey == "zpPickListHolder"){
                        it.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Drafts))
                        it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_draft), null, null)
                    }else {
                        it.setData(null, null, true)
                    }
                }
            }
        }
        return items
    }

    override fun onCheckedChange(recordId: String, fieldName: String, isChecked: Boolean) {
        super.onCheckedChange(recordId, fieldName, isChecked)
        // Unchecking a box toggles that row through draftAction; a checked event only reaches the
        // super call.
        if(!isChecked){
            currentListData.find { it.uniqueId == recordId }?.apply {
                draftAction(this)
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        // The alert texts are added to the base bundle; doPerform passes this bundle to the alert
        // screen it opens for onDeleteClick.
        bundle.putString("alertMsg", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Label_delete_draft_alert_msg))
        bundle.putString("alertTitle", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Label_delete_draft_alert_title))
        bundle.putString("alertPositiveButton", deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete))
        return bundle
    }

    override fun onResultData(requestKey: String, resultData: Bundle?) {
        // The alert screen answers under the onDeleteClick request key; only zdp_alert_ok deletes,
        // and any other answer or a null bundle does nothing.
        if(requestKey == "onDeleteClick" && resultData != null){
            when(resultData.getString("alertRes")){
                "zdp_alert_ok" -> {
                    deleteDrafts()
                }
            }
        }
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey){
            "onLongPressedListItem", "selectListItem" -> {
                // A plain tap with no selection returns the draft under reqKey and closes the
                // screen; a long press, or any tap while drafts are selected, toggles selection
                // instead.
                if(actionKey == "selectListItem" && selectedDrafts.size == 0) {
                    val topicData = (data as? ZPlatformContentPatternData)?.data as CommunityTopic
                    val bundle = Bundle()
                    bundle.putString("topicData", gson.toJson(topicData))
                    triggerAnEvent(ZDPEvents.EventName.COMMUNITY_DRAFT_SELECT,ZDPEvents.EventScreen.TOPIC_EDITOR)
                    navHandler?.setResultAndFinish(reqKey, bundle)
                }else {
                    draftAction(data as ZPlatformContentPatternData)
                }
            }
            "onDeleteClick" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().passOn()
                        .setRequestKey(actionKey).add()
                        .setNavigationKey("asapAlertDialogScreen")
                        .passData(getBundle(actionKey))
                        .build()
                )
            }
        }
    }

    private fun draftAction(data: ZPlatformContentPatternData) {
        // patternKey is the selection flag: zpSelectedPickListHolder means selected, and any other
        // value, null included, counts as unselected and becomes selected.
        val patternKey = if (data.patternKey == "zpSelectedPickListHolder") {
            selectedDrafts.remove(data)
            "zpPickListHolder"
        } else {
            selectedDrafts.add(data)
            "zpSelectedPickListHolder"
        }
        data.patternKey = patternKey
        // The top bar is re-rendered so the title count and delete icon follow the new selection
        // size, while updateData redraws only this row.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.updateData(data)
    }

    override fun retryAction() {
        uiHandler?.refresh()
    }

    private fun deleteDrafts() {
        val list = if (selectedDrafts.isEmpty()) null else selectedDrafts
        if (list != null) {
            val dispatcherGroup = ASAPDispatcherGroup()
            // Rows leave the UI and the count drops before any server reply; for example 10 drafts
            // with 3 selected then shows 7.
            uiHandler?.removeData(list)
            totalCount -= selectedDrafts.size
            refreshTopNavigation()
            list.forEach { zPlatformContentPatternData ->
                dispatcherGroup.enter()
                // Each delete enters the group once, and both its success and fail callbacks are
                // given the group.
                communityRepository.deleteTopic(zPlatformContentPatternData.uniqueId, null, true,
                    DeleteTopicSuccessCallback(this,zPlatformContentPatternData,dispatcherGroup),
                    TopicDeleteFailHandler(this,dispatcherGroup))
            }
            // DeleteCompletionCallback is registered only after every enter call above.
            dispatcherGroup.notify(DeleteCompletionCallback(this))
        }
    }

    private fun refreshTopNavigation(){
        uiHandler?.let { handler ->
            val titleRes = com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Title_draft
            val screenTitle = deskCommonUtil.getString(context, titleRes, titleRes,
                R.string.DeskPortal_Label_draft, totalCount.toString())
            screenTitleView.setData(screenTitle)
            // The title drops back to the draft count, the delete icon is hidden, and only these
            // two top-bar views are updated.
            deleteIconView.hide = true
            handler.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, arrayListOf(screenTitleView,deleteIconView))
        }
    }

    /**
     * With drafts selected, each is reset to zpPickListHolder, the selection is cleared, and
     * (true, null) is returned; with nothing selected it returns false.
     */
    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle>?>? {
        val list = if (selectedDrafts.isEmpty()) null else selectedDrafts
        if (list != null) {
            list.forEach { zPlatformContentPatternData ->
                uiHandler?.run {
                    zPlatformContentPatternData.patternKey = "zpPickListHolder"
                    updateData(zPlatformContentPatternData)
                }
            }
            selectedDrafts.clear()
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        } else {
            var refreshResult : Pair<String, Bundle>? = null
            if(needRefresh) {
                val refreshMap = Bundle().also {
                    it.putBoolean("isNeedRefreshDraftsCount",true)
                }
                // The result goes back under reqKey with isNeedRefreshDraftsCount set to true;
                // without needRefresh the pair is null.
                refreshResult = Pair(reqKey, refreshMap)
            }
            return Pair(false, refreshResult)
        }
        return Pair(true,null)
    }

    internal fun handleErrorToast(exception: ZDPortalException?, message: String?) {
        var msg = message
        // Error code 101 replaces the message with the no-network toast text; a null message with
        // any other code shows nothing.
        if(exception?.errorCode == 101){
            msg = deskCommonUtil.getString(context ,R.string.DeskPortal_errormsg_no_network_connection_toast)
        }
        msg?.let { uiHandler?.showToast(it) }
    }

}
