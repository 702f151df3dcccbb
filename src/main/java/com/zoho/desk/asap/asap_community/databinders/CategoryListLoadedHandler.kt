/*
 * Receives the community categories for the add/edit topic form, keeps them on the binder as a map
 * and picks the selected category and its name. It then leaves the dispatcher group so the work
 * waiting on it can go on.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class CategoryListLoadedHandler(
    private val binder: AddEditTopicBinder,
    private val group: ASAPDispatcherGroup
) : Function1<ArrayList<CommunityCategoryEntity>?, Unit> {

    override fun invoke(result: ArrayList<CommunityCategoryEntity>?) {

        if (result != null) {
            binder.currentCateList = binder.toHashMap(result)

            // A preselected id that is not in the list falls back to the first category; e.g. id 7
            // with ids [3, 5] selects 3.
            if (binder.currentCategId != null) {
                val categoryId = binder.currentCategId
                val matchedCategory = result.find { it.id == categoryId }

                if (matchedCategory != null) {
                    binder.currentCategId = matchedCategory.id
                } else {
                    binder.currentCategId = result[0].id
                }
            } else {
                binder.currentCategId = result[0].id
            }

            // The name is looked up in the map built above, using the id chosen here.
            binder.currentCategName = binder.currentCateList!![binder.currentCategId!!]
        }

        // The group is left even when the result is null, so each call releases it once.
        group.leave()
    }
}
