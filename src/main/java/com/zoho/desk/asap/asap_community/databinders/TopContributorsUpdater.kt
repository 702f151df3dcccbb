/*
 * Rebuilds the binder's top-contributor rows from a user list: one section header, then one row
 * per user. After that it leaves the dispatcher group.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class TopContributorsUpdater(
    private val binder: CategoriesListBinder,
    private val group: ASAPDispatcherGroup
) : Function1<List<ASAPUser>, Unit> {

    override fun invoke(usersList: List<ASAPUser>) {
        // The list is cleared first, so each load replaces the earlier rows instead of adding to
        // them.
        binder.topContributor.clear()
        binder.topContributor.add(ZPlatformContentPatternData(binder.TOP_CONTRIB, R.string.DeskPortal_Community_top_contributor, "zpSectionHeaderPattern"))

        usersList.forEachIndexed { index, asapUser ->
            val makePattern = index == usersList.lastIndex
            binder.topContributor.add(
                ZPlatformContentPatternData(
                    asapUser.id.orEmpty(),
                    asapUser,
                    if (makePattern) "zpContributorWithShadowPattern" else "zpContributorPattern"
                )
            )
        }
        group.leave()
    }
}
