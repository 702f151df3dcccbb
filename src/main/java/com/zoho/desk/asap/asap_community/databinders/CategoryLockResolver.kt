/*
 * Settles a category's lock state before handing it on. A listed root category, or a parentless
 * one when no department is set, passes unchanged. Otherwise the parent's lock is merged in,
 * either read from the local table or, when refreshing or when the parent is missing, fetched
 * through CategoryLockUpdater.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity

internal class CategoryLockResolver(
    private val binder: TopicDetailsBinder,
    private val callback: (categ:CommunityCategoryEntity?) -> Unit,
    private val forceRefresh:Boolean,
    private val errorCallback: (ZDPortalException?) -> Unit,
) : Function1<CommunityCategoryEntity, Unit> {
    override fun invoke(categ: CommunityCategoryEntity) {
        if(binder.prefUtil.communityRootCategIds != null && binder.prefUtil.communityRootCategIds.contains(categ.id) ) {
            callback(categ)
        }else if(binder.prefUtil.departmentId.isNullOrBlank() && categ.parentCategoryId == null){
            callback(categ)
        }else if((binder.prefUtil.communityRootCategIds != null && binder.prefUtil.communityRootCategIds.contains(categ.parentCategoryId)) || (binder.prefUtil.departmentId.isNullOrBlank())) {
            val parentCateg = binder.communityRepository.communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(categ.parentCategoryId)
            if(!forceRefresh && parentCateg!=null) {
                // The category is locked if either one is: a locked parent and an unlocked child
                // give true.
                categ.isLocked = (parentCateg.isLocked || categ.isLocked)
                callback(categ)
            }else{
                binder.communityRepository.getCommunityCategoryDetails(categ.parentCategoryId, CategoryLockUpdater(callback,categ), errorCallback)
            }
        }
    }
}
