/*
 * Reports a category follow or unfollow event through the forums binder. The category's current
 * isFollowing flag picks which event is sent.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.common.utils.ZDPEvents

internal class CategoryFollowToggleAction(
    private val binder: ForumsListBinder,
    private val category: CommunityCategoryEntity
) : Function0<Unit> {

    override fun invoke() {
        // A top-level category (no parent id) is reported from the forums list screen, and a
        // subcategory from the topics list screen.
        binder.triggerAnEvent(
            if(category.isFollowing) ZDPEvents.EventName.COMMUNITY_CATEGORY_FOLLOW
            else ZDPEvents.EventName.COMMUNITY_CATEGORY_UNFOLLOW,
            if(category.parentCategoryId == null) ZDPEvents.EventScreen.FORUMS_LIST else ZDPEvents.EventScreen.TOPICS_LIST
        )
    }
}
