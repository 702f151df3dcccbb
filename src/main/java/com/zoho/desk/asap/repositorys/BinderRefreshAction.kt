/*
 * Reloads home data with the flag false, passing the success handler straight to loadHomeData.
 */
package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.databinders.HomeListLoadSuccessHandler

internal class BinderRefreshAction(private val repository: ZDPHomeDataRepo, private val callback : HomeListLoadSuccessHandler) : () -> Unit {
    override fun invoke() {
        repository.loadHomeData(callback, false)
    }
}
