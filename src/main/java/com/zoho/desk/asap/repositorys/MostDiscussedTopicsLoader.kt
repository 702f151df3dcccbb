/*
 * Saves fetched most-discussed topics under their widget key and then leaves the dispatcher group;
 * the two Boolean arguments are unused.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class MostDiscussedTopicsLoader(val dispatcherGroup : ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : (List<*>, Boolean, Boolean) -> Unit {
    override fun invoke(p1: List<*>, p2: Boolean, p3: Boolean) {
        repository.saveWidgetTopics(p1, "MOST_DISCUSSED_TOPICS")
        dispatcherGroup.leave()
    }
}
