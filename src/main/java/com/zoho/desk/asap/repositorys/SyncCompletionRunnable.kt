package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.databinders.HomeListLoadSuccessHandler

/** Every widget's data is in: the home list is built for the screen, and the loads that waited run. */
internal class SyncCompletionRunnable(
    private val repository: ZDPHomeDataRepo,
    private val onSuccess: HomeListLoadSuccessHandler
) : () -> Unit {
    override fun invoke() {
        repository.onSyncCompleted()
        repository.loadHomeData(onSuccess, false)
    }
}
