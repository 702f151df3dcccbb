/*
 * Saves the fetched community announcement topics under their widget key, then leaves the
 * dispatcher group; both Boolean arguments are ignored.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class CommunityAnnouncementsTopicsLoader(val dispatcherGroup : ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : (List<*>, Boolean, Boolean) -> Unit {
    override fun invoke(p1: List<*>, p2: Boolean, p3: Boolean) {
        repository.saveWidgetTopics(p1, "COMMUNITY_ANNOUNCEMENTS")
        dispatcherGroup.leave()
    }
}
