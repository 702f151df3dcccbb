/*
 * Runs one company search for a fixed query through the activity's view model, then passes the
 * results to the callback.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import com.zoho.platform.fsm.data.model.responses.CompanyList

class CompanyPickerLoader(private val activity : CreateGroupedInvoiceActivity, private val query : String, private val callback: (List<CompanyList>) -> Unit) {

    suspend fun load() {
        callback(activity.viewModel.searchCompanies(query))
    }

}
