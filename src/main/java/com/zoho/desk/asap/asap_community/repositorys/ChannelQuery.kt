/*
 * Receives the community preference, stores the whole preference on the shared repository, then
 * hands only its topic types to onSuccess; exceptions go unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityPreference

/** The community's preferences: kept by the repository, then its topic types are handed on. */
internal class ChannelQuery(
    private val repository: CommunityAPIRepo,
    private val onSuccess: (ArrayList<String>) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityPreferenceCallback {
    override fun onCommunityPreferenceDownloaded(preference: CommunityPreference) {
        // This is stored before onSuccess runs, so that callback can already read
        // repository.preference.
        repository.preference = preference
        onSuccess(preference.topicTypes)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
