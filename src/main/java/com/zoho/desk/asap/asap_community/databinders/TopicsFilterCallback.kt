/*
 * Builds the topic filter choices from the topic type names it receives and hands them to
 * onResult. The result always starts with an ALLTOPICS entry, followed by one entry per recognised
 * type in input order. Each entry is keyed by its type name and carries a localized label. An
 * UNREPLIEDPOSTS entry comes last when the binder allows it.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class TopicsFilterCallback(private val binder: TopicsFilterBinder, private val onResult: (ArrayList<ZPlatformContentPatternData>) -> Unit) : (ArrayList<String>) -> Unit {
    override fun invoke(it: ArrayList<String>) {
        // Rebuilt on every call, so nothing from an earlier call carries over.
        val types = arrayListOf<ZPlatformContentPatternData>()
        // All Topics type
        types.add(ZPlatformContentPatternData("ALLTOPICS", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_filterLabel)))
        // Topics filter by Type
        for (i in it) {
            // Names other than the five below are skipped, and a repeated name adds a repeated
            // entry. Example: ["IDEA", "POLL", "QUESTION"] gives ALLTOPICS, IDEA and QUESTION.
            when(i) {
                "ANNOUNCEMENT" -> {
                    types.add(ZPlatformContentPatternData("ANNOUNCEMENT", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_type_announcement)))
                }
                "QUESTION" -> {
                    types.add(ZPlatformContentPatternData("QUESTION", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_type_question)))
                }
                "IDEA" -> {
                    types.add(ZPlatformContentPatternData("IDEA", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_type_idea)))
                }
                "PROBLEM" -> {
                    types.add(ZPlatformContentPatternData("PROBLEM", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_type_problem)))
                }
                "DISCUSSION" -> {
                    types.add(ZPlatformContentPatternData("DISCUSSION", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_type_discussion)))
                }
            }
        }

        // Topics filter by UnrepliedPostStatus
        if (binder.isStatusAllowed && binder.isUnrepliedStatusAllowed) {
            // Added only when both isStatusAllowed and isUnrepliedStatusAllowed are true, and
            // always after the type entries.
            types.add(ZPlatformContentPatternData("UNREPLIEDPOSTS", binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Community_topic_status_UNREPLIEDPOST)))
        }

        // Called once, after the list is complete. An empty input still yields ALLTOPICS, plus
        // UNREPLIEDPOSTS when allowed.
        onResult.invoke(types)
    }
}
