/*
 * Reloads home data with the flag false, wrapping the refresh handler in ListDataConsumer so it
 * receives only the list.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.databinders.HomeListRefreshHandler

internal class BinderLoadAction(private val repository: ZDPHomeDataRepo, private val callback : HomeListRefreshHandler) : () -> Unit {
    override fun invoke() {
        repository.loadHomeData(ListDataConsumer(callback), false)
    }
}
