/*
 * When the most-discussed topics fetch fails, deletes that widget's stored topics and then leaves
 * the dispatcher group, which is released on errors as well.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class MostDiscussedTopicsErrorHandler(val dispatcherGroup: ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : (ZDPortalException) -> Unit {
    override fun invoke(p1: ZDPortalException) {
        repository.topicsDao.deleteWidgetTopics("MOST_DISCUSSED_TOPICS")
        dispatcherGroup.leave()
    }
}
