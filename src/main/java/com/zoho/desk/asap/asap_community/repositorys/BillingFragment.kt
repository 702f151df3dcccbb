package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity

/**
 * The root categories were loaded: the categories a topic can be created in are kept and handed
 * on. The stored rows come first; an empty stored list waits for the server's answer.
 */
internal class BillingFragment(
    private val repository: CommunityAPIRepo,
    private val onSuccess: (ArrayList<CommunityCategoryEntity>) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : (List<CommunityCategoryEntity>, Boolean) -> Unit {
    override fun invoke(categories: List<CommunityCategoryEntity>, isFromLocal: Boolean) {
        val list = repository.communityDatabase.getCreateTopicCommunityList(null)
        if (list.isEmpty()) {
            if (!isFromLocal) onFailure(ZDPortalException(104, "No data"))
            return
        }
        repository.createTopicCategoryList = list
        onSuccess(list)
    }
}
