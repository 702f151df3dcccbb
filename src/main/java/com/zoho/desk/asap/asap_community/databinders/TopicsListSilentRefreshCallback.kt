/*
 * Ignores the exception's details and lets the binder's handleSilentRefresh deal with the failed
 * silent refresh.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal class TopicsListSilentRefreshCallback(
    private val binder: TopicsListBinder
) : (ZDPortalException) -> Unit {
    override fun invoke(p1: ZDPortalException) {
        binder.handleSilentRefresh()
    }
}
