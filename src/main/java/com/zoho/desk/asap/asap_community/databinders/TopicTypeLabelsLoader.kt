/*
 * Turns a list of topic type keys into localized labels in the binder's communityTypes map. It
 * first picks the repository's default type when none is selected, and leaves the dispatcher group
 * when done.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

//Lambda class of getting topic type.
internal class TopicTypeLabelsLoader(
    private val binder: AddEditTopicBinder,
    private val group: ASAPDispatcherGroup
) : Function1<java.util.ArrayList<String>, Unit> {
    override fun invoke(p1: java.util.ArrayList<String>) {
        // An existing selection is kept, and the default is fetched only when none is set.
        if (binder.currentType == null) {
            binder.currentType = binder.communityRepository.getDefaultTopicType()
        }
        // Keys other than the four handled ones are skipped. A repeated key just overwrites its
        // label, and entries already in the map are never removed.
        p1.forEach {
            when (it) {
                "QUESTION" -> {
                    binder.communityTypes["QUESTION"] =
                        binder.deskCommonUtil.getString(
                            binder.context,
                            R.string.DeskPortal_Community_topic_type_question
                        )
                }

                "IDEA" -> {
                    binder.communityTypes["IDEA"] =
                        binder.deskCommonUtil.getString(
                            binder.context,
                            R.string.DeskPortal_Community_topic_type_idea
                        )
                }

                "PROBLEM" -> {
                    binder.communityTypes["PROBLEM"] =
                        binder.deskCommonUtil.getString(
                            binder.context,
                            R.string.DeskPortal_Community_topic_type_problem
                        )
                }

                "DISCUSSION" -> {
                    binder.communityTypes["DISCUSSION"] =
                        binder.deskCommonUtil.getString(
                            binder.context,
                            R.string.DeskPortal_Community_topic_type_discussion
                        )
                }
            }
        }
        // Leave runs once per call, even for an empty list, after all labels are stored.
        group.leave()
    }
}
