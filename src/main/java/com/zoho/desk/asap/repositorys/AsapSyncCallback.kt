/*
 * Reacts to a finished ASAP sync by starting the home widget fetches, then hands the success
 * handler to the dispatcher group to run after they settle.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.databinders.HomeListLoadFailureHandler
import com.zoho.desk.asap.databinders.HomeListLoadSuccessHandler

internal class AsapSyncCallback(val repository: ZDPHomeDataRepo, private val onSuccess : HomeListLoadSuccessHandler, private val onFailure : HomeListLoadFailureHandler) : ZDPortalCallback.ASAPSyncCallback {
    override fun onASAPSyncSuccess() {
        val dispatcherGroup = ASAPDispatcherGroup()
        // A known widget list lets fetchWidgetsData start the per-widget fetches on this group.
        // Otherwise one enter is taken here for the widget-list request, and the group goes to its
        // callback.
        if(repository.isWidgetsListFetched){
            repository.fetchWidgetsData(dispatcherGroup)
        } else {
            dispatcherGroup.enter()
            val params = HashMap<String, String>()
            params["page"] = "HOMEPAGE"
            ZDPortalAPI.getWidgetsList(WidgetsListCallback(dispatcherGroup, repository), params)
        }
        // Registered only after every fetch has been started, so SyncCompletionRunnable is tied to
        // the full set of entries.
        dispatcherGroup.notify(SyncCompletionRunnable(repository,onSuccess))
    }

    /**
     * A request for a server hit is ignored.
     */
    override fun serverHitNeeded() {
    }

    /**
     * On failure no widget fetch starts, and the exception goes straight to the failure handler.
     */
    override fun onException(ex: ZDPortalException) {
        onFailure.invoke(ex)
    }
}
