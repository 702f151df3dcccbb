/*
 * Rebuilds the binder's announcements section from a fetched topic list, then signals completion
 * to a dispatcher group. The section gets a header row, then the converted topics. It gets a
 * show-more row only when the list has exactly five entries. leave() marks this fetch as done for
 * whatever waits on the group.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class CategoriesAnnouncementsCallback(
    private val binder: CategoriesListBinder,
    private val countDownLatch: ASAPDispatcherGroup
) : (List<Any?>, Boolean, Boolean) -> Unit {

    override fun invoke(topicsList: List<Any?>, others: Boolean, newVersion: Boolean) {
        // Clearing first keeps repeated calls from stacking duplicate headers and rows.
        binder.announcements.clear()
        binder.announcements.add(
            ZPlatformContentPatternData(
                CategoriesListBinder.ANNOUNCEMENTS,
                R.string.DeskPortal_Community_topic_type_announcements,
                "zpSectionHeaderPattern"
            )
        )
        binder.announcements.addAll(
            binder.getAsDataList(
                topicsList,
                topicsList.size == 5
            )
        )
        // Five topics give header, five rows and show-more; four or six topics give no show-more
        // row.
        if (topicsList.size == 5) {
            binder.announcements.add(
                ZPlatformContentPatternData(
                    "ANNOUNCEMENT",
                    binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.common.R.string.DeskPortal_Label_show_more)
                ,
                    "zpShowMorePattern"
                )
            )
        }
        // Called last, so anything waiting on the group sees the finished section.
        countDownLatch.leave()
    }
}
