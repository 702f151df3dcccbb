package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityCategoriesList
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity

/**
 * The community's categories from the server: they replace the stored ones (only the portal's
 * visible root categories when it names some), then the viewable root categories are handed on.
 */
internal class RootCategoriesCallback(
    private val repository: CommunityAPIRepo,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<CommunityCategoryEntity>, Boolean) -> Unit
) : ZDPortalCallback.CommunityCategoriesCallback {
    override fun onCommunityCategoriesDownloaded(categoriesList: CommunityCategoriesList) {
        repository.communityDatabase.syncCommunityCategories(categoriesList.data, repository.prefUtil.communityRootCategIds?.toSet(), null)
        onSuccess(repository.getRootCategories(), false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
