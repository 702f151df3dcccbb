/*
 * Shows a list of community topic filters and returns the picked one to the caller. initialize
 * reads the current filter, status and permission flags from the launch bundle, and bindListItem
 * then styles each row, marking the selected one and attaching a nested status list to the
 * question, idea and problem rows. While binding, it records each row's sub-filter holder and
 * arrow icon by uniqueId. Later taps in doPerform use these records to expand or collapse that row
 * and push both views back through the UI handler. The rows themselves come from the community
 * repository's preference sync.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData.AccessibilityStatus
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TopicsFilterBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Kept so getBundle hands the same launch arguments, including the current filter, to any
     * screen this one opens.
     */
    private var initArgs :Bundle? = null

    private var  selectedFilterType :String? = null
    private var selectedFilterStatus :String? = null
    /**
     * Gates every sub-filter: when false, hasSubFilter is false for all rows, so no row expands
     * and any row tap returns its filter directly.
     */
    var isStatusAllowed = true
    var isUnrepliedStatusAllowed = true

    private var keyListMap: HashMap<String,ZPlatformViewData> = hashMapOf() // filter uniqueId -> sub filter holder
    private var dropDownViewListMap: HashMap<String,ZPlatformViewData> = hashMapOf() // filter uniqueId -> drop down icon

    private val communityRepository = CommunityAPIRepo.getInstance(context)

    /**
     * True only for the QUESTION, IDEA and PROBLEM rows and only while statuses are allowed;
     * ALLTOPICS or any other id always gives false.
     */
    private fun hasSubFilter(data: ZPlatformPatternData?) : Boolean{
        return isStatusAllowed && (data?.uniqueId == "QUESTION" ||
                data?.uniqueId == "IDEA" ||
                data?.uniqueId == "PROBLEM") //not Allowed for ALLTOPICS
    }

    /**
     * Toggles one row's status list and flips its arrow between down (collapsed) and up
     * (expanded). It acts only after bindListItem has filled keyListMap for that uniqueId; an
     * unknown id leaves the screen unchanged.
     */
    private fun showHideSubFilter(data: ZPlatformPatternData?) {
        val subViewData = keyListMap[data?.uniqueId]
        subViewData?.let {
            it.isHide = !it.isHide

            val dropDownImage = dropDownViewListMap[data?.uniqueId]
            // The arrow is updated only when it was recorded, and then both changed views are sent
            // together to the UI handler for the same parent row.
            dropDownImage?.apply {
                setBasicAccessibilityData(
                        accessibilityStatus = AccessibilityStatus.DISABLE_ACCESSIBILITY)
                setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                                context,
                                if (it.isHide) R.drawable.zdp_ic_down_arrow
                                else R.drawable.zdp_ic_up_arrow
                        )
                )
                (data as ZPlatformContentPatternData?)?.let { parentData ->
                    uiHandler?.updateData(parentData, arrayListOf(it, this))
                }
            }
        }
    }

    override fun bindListItem(
            data: ZPlatformContentPatternData,
            items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val title = data.data as? String

        // Example: with selectedFilterType "IDEA" and status "nostatus", the IDEA row gets false
        // (expanded, up arrow) while every other row gets true. Because initialize always sets a
        // non-null status, the selected row starts expanded.
        val isCurrentStatusHide = !(selectedFilterType == data.uniqueId && selectedFilterStatus != null)
        // A tick shows only on the selected row when it has no sub-filter, such as ALLTOPICS; a
        // selected IDEA row shows its open status list instead.
        val isNotHideSelectTickSign = selectedFilterType == data.uniqueId && !hasSubFilter(data)

        items.forEach {
            when(it.key) {
                "subFilterHolder" -> {
                    // Recorded for every row so the expand and collapse handlers can find this
                    // holder by uniqueId.
                    keyListMap[data.uniqueId] = it
                    if (hasSubFilter(data)) {
                        it.isHide = isCurrentStatusHide
                        // Only the selected row passes the current status into its nested list, so
                        // other rows open with no status chosen; reqKey is passed along for the
                        // result.
                        val subFilters = TopicStatusFilterBinder(
                                context, data.uniqueId,
                                if (selectedFilterType == data.uniqueId) selectedFilterStatus else null,
                                reqKey)
                        it.setListDataBridge(subFilters)
                    }
                }
                "zpItemIcon" -> {
                    it.setBasicAccessibilityData(
                            accessibilityStatus = AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    dropDownViewListMap[data.uniqueId] = it
                    it.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(
                                    context,
                                    if (isCurrentStatusHide) R.drawable.zdp_ic_down_arrow
                                    else R.drawable.zdp_ic_up_arrow
                            )
                    )
                    // The arrow appears only on rows that can expand.
                    it.isHide = !hasSubFilter(data)
                }

                "zpItemTitle" -> it.setData(title)

                "zpTickIcon" -> {
                    it.setBasicAccessibilityData(
                            contentDescription = deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Selected)
                    )
                    it.isHide = !isNotHideSelectTickSign
                    it.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(
                                    context,
                                    R.drawable.zdp_ic_select
                            )
                    )
                }

                "zpCommunityFilterItem" -> it.apply {

                    val currentTheme = deskCommonUtil.currentThemeBuilder
                    // Uses the theme's list selector colour exactly when the row's tick is shown,
                    // otherwise the normal item background.
                    setDataColor(
                            if (isNotHideSelectTickSign) currentTheme.listSelector
                            else currentTheme.itemBackground)

                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Base handling runs first, then the filter-specific actions below.
        super.doPerform(actionKey, data)
        when (actionKey) {
            "selectListItem",
            "selectSubListItem" -> if (hasSubFilter(data)){
                showHideSubFilter(data)
            } else {
                navHandler?.setResultAndFinish(reqKey, Bundle().apply {
                    putString("currentFilter", data?.uniqueId)
                })
            }

            "zpExphandIconClicked" -> {
                // Same toggle as showHideSubFilter, reached from the arrow icon instead of the
                // row.
                val subViewData = keyListMap[data?.uniqueId]
                subViewData?.let {
                    it.isHide = !it.isHide
                    val dropDownImage = dropDownViewListMap[data?.uniqueId]
                    dropDownImage?.apply {
                        setBasicAccessibilityData(
                                accessibilityStatus = AccessibilityStatus.DISABLE_ACCESSIBILITY)
                        setImageData(
                                placeHolderIcon = deskCommonUtil.getDrawable(
                                        context,
                                        if (it.isHide) R.drawable.zdp_ic_down_arrow
                                        else R.drawable.zdp_ic_up_arrow
                                )
                        )
                        (data as ZPlatformContentPatternData?)?.let { parentData ->
                            uiHandler?.updateData(parentData, arrayListOf(it, this))
                        }
                    }
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        // Falls back to the base bundle only when no launch arguments were given.
        return initArgs ?: super.getBundle(actionKey)
    }

    override fun getZPlatformListData(
            onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
            onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
            nextKey: String?,
            isBackgroundCall: Boolean
    ) {
        // Retrieving preferences from repository
        communityRepository.syncPreferences(TopicsFilterCallback(this, onListSuccess), {
            // The sync's error is mapped to a UI error state before failure is reported; success
            // goes to TopicsFilterCallback, which holds this binder and onListSuccess.
            onFail(zdpCommonUtil.getErrorState(it))
        })
    }

    override fun initialize(initArgs: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(initArgs, onSuccess, onFail, listUIHandler, navigationHandler)
            onSuccess()

        this.initArgs = initArgs

        //initialing respective filter data when onInitialize is called
        selectedFilterType = initArgs?.getString("currentFilter") ?: "ALLTOPICS"
        // Defaults to "nostatus" rather than null, which makes isCurrentStatusHide false for the
        // selected row.
        selectedFilterStatus = initArgs?.getString("currentFilterStatus") ?: "nostatus"
        // With a bundle, a missing key counts as true; with no bundle, both flags become false, so
        // initialize(null, …) disables every sub-filter.
        isStatusAllowed = initArgs?.getBoolean("isStatusAllowed", true) ?: false
        isUnrepliedStatusAllowed = initArgs?.getBoolean("isUnRepliedPost", true) ?: false

        isSearchEnabled =
                initArgs?.getBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH, false) ?: false

        setScreenTitle(deskCommonUtil.getString(context, R.string.DeskPortal_Label_filters))

        // Drawn after the selection fields above have been assigned.
        uiHandler?.apply {
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        }
    }
}
