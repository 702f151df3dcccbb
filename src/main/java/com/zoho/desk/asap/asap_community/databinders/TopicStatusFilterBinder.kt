/*
 * Shows a fixed list of status filters for one topic type and returns the status the user picks.
 * getZPlatformListData builds the options for "QUESTION", "PROBLEM" or "IDEA" as items whose id is
 * a per-option key and whose data is a Pair of status key and localized label. bindListItem
 * renders each row and marks the one whose key matches selectedStatus. doPerform sends the topic
 * type and chosen status key back under requestKey. Selection comes only from the constructor
 * argument, and the binder changes no state of its own.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.asap.asap_community.R as CommunityR

/**
 * selectedStatus is compared with each Pair's first value, the status key such as "answered",
 * never with the item id; requestKey names the result handed back through navigation.
 */
class TopicStatusFilterBinder(context: Context, private val topicType: String, private val selectedStatus: String?, private val requestKey: String): ZDPortalListBinder(context, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * The options need no loading step, so onSuccess is called right after the base setup, and
     * then list-item segments are requested for rendering.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()
        // uiHandler is nullable; when it is null, the safe call skips rendering without an error.
        this.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    // Builds the status filter options (status key to display label) for the current topic type
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        query: String?,
        refresh: Boolean
    ) {
        // The list is built fresh on every call and ignores query and refresh, so every call
        // returns the same options.
        val list = ArrayList<ZPlatformContentPatternData>()
        // Any other topic type, including different casing such as "question", matches no branch
        // and yields an empty list, which is still passed to onListSuccess.
        when (topicType) {
            "QUESTION" -> {
                // Question topics get six options in this order. Each id carries a type prefix
                // (QN_, PR_, ID_ in most cases), so ids stay distinct across types, while the
                // status key in the Pair repeats, as "nostatus" does under all three types.
                list.add(
                    ZPlatformContentPatternData(
                        "QN_NO_STATUS",
                        Pair(
                            "nostatus",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NOSTATUS
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "QN_MOST_VOTED", Pair(
                            "mostvoted", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_MOSTVOTED
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "QN_NEED_MORE_INFO",
                        Pair(
                            "needmoreinfo",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NEEDMOREINFO
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "QN_ANSWERED",
                        Pair(
                            "answered",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_ANSWERED
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "QN_UN_ANSWERED",
                        Pair(
                            "unanswered",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_UNANSWERED
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "QN_WORKING_ON_IT",
                        Pair(
                            "workingonit",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_WORKINGONIT
                            )
                        )
                    )
                )
            }

            "PROBLEM" -> {
                // Problem topics get nine options; the order of the add calls is the order shown.
                list.add(
                    ZPlatformContentPatternData(
                        "PR_NO_STATUS", Pair(
                            "nostatus",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NOSTATUS
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "PR_MOST_VOTED",
                        Pair(
                            "mostvoted",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_MOSTVOTED
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "PR_NOT_A_PROB", Pair(
                            "notaproblem", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NOTAPROBLEM
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "PR_TEMP_FIX",
                        Pair(
                            "temporaryfix", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_TEMPORARYFIX
                            )
                        )
                    )
                )
                // The id reads PR_NO_SOLVED, but the status key it returns is "solved"; only the
                // key is used for matching and for the result.
                list.add(
                    ZPlatformContentPatternData(
                        "PR_NO_SOLVED",
                        Pair(
                            "solved", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_SOLVED
                            )
                        )
                    )
                )
                // As above, the PR_NO_ prefix is part of the id only; the key returned is
                // "needmoreinfo".
                list.add(
                    ZPlatformContentPatternData(
                        "PR_NO_NEED_MORE_INFO",
                        Pair(
                            "needmoreinfo", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NEEDMOREINFO
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "PR_UNSOLVED",
                        Pair(
                            "unsolved", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_UNSOLVED
                            )
                        )
                    )
                )
                // The key is spelled "analyzing" while the id uses ANALYSING; an incoming
                // selectedStatus must use the key's spelling to be marked.
                list.add(
                    ZPlatformContentPatternData(
                        "PR_ANALYSING",
                        Pair(
                            "analyzing", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_ANALYZING
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "PR_WORKING_ON_IT",
                        Pair(
                            "workingonit", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_WORKINGONIT
                            )
                        )
                    )
                )
            }

            "IDEA" -> {
                // Idea topics get seven options.
                list.add(
                    ZPlatformContentPatternData(
                        "ID_NO_STATUS", Pair(
                            "nostatus",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_NOSTATUS
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "ID_MOST_VOTED", Pair(
                            "mostvoted", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_MOSTVOTED
                            )
                        )
                    )
                )
                // This id has no ID_ prefix, unlike its neighbours; it is still unique within the
                // list, and its key is "maybelater".
                list.add(
                    ZPlatformContentPatternData(
                        "MAY_BE_LATER",
                        Pair(
                            "maybelater",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_MAYBELATER
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "ID_UNDER_REVIEW",
                        Pair(
                            "underreview",
                            deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_UNDERREVIEW
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "ID_WORKING_ON_IT", Pair(
                            "workingonit", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_WORKINGONIT
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "ID_IMPLEMENTED",
                        Pair(
                            "implemented", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_IMPLEMENTED
                            )
                        )
                    )
                )
                list.add(
                    ZPlatformContentPatternData(
                        "ID_WILL_NOT_IMPLEMENT",
                        Pair(
                            "willnotimplement", deskCommonUtil.getString(
                                context,
                                CommunityR.string.DeskPortal_Community_topic_status_WILLNOTIMPLEMENT
                            )
                        )
                    )
                )
            }
        }
        // The whole list is delivered in one callback, and onFail is never called here.
        onListSuccess(list)
    }

    /**
     * Fills the views of one option row by key; views with any other key are left unchanged.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Unchecked cast to the Pair built in getZPlatformListData; when data is null the result
        // is null, so the title gets null and the row counts as unselected.
        val statusItem = data.data as Pair<String, String>?
        val isSelected = selectedStatus != null && selectedStatus == statusItem?.first
        items.forEach {
            when (it.key) {
                "zpSubItemTitle" -> {
                    // Shows the localized label, the Pair's second value.
                    it.setData(statusItem?.second)
                }

                "zpCommunityFilterItem" -> {
                    val currentTheme = deskCommonUtil.currentThemeBuilder
                    // The row background comes from the current theme: listSelector for the
                    // selected row and itemBackground for the others.
                    it.dataColor = if (isSelected)
                        currentTheme.listSelector
                    else
                        currentTheme.itemBackground
                }

                "zpTickIcon" -> {
                    // Every row's tick gets the "selected" accessibility text and the select icon;
                    // isHide alone decides visibility, so only the selected row shows it.
                    it.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Selected))
                    it.isHide = !isSelected
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_select)
                    )

                }
            }
        }
        // Returns the same list it received, with its entries changed in place.
        return items
    }

    /**
     * Base handling runs first for every action; only selectSubListItem also returns a result.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if (actionKey == "selectSubListItem") {
            // The bundle goes to the navigation handler under requestKey. currentFilter echoes the
            // topic type this binder was built with, and currentFilterStatus carries the chosen
            // status key, e.g. "unsolved" for the PR_UNSOLVED row.
            navHandler?.setResultAndFinish(requestKey, Bundle().apply {
                putString("currentFilter", topicType)
                // data must be a content item holding a Pair, and only its first value, the status
                // key, is sent back.
                putString(
                    "currentFilterStatus",
                    ((data as? ZPlatformContentPatternData)?.data as Pair<String, String>).first
                )
            })
        }
    }
}
