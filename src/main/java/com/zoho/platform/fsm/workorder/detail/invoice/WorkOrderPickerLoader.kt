/*
 * Searches billing work orders for a query, scoped by the view model's current company and
 * contact.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import com.zoho.platform.fsm.data.model.responses.WorkOrderList

class WorkOrderPickerLoader(private val activity : CreateGroupedInvoiceActivity, private val query : String, private val callback: (List<WorkOrderList>) -> Unit) {

    suspend fun load() {
        // When no company is selected, the selected contact's company is used; both ids may end up
        // null.
        val companyId = activity.viewModel.companies.value?.id ?: activity.viewModel.contacts.value?.company?.id
        val contactId = activity.viewModel.contacts.value?.id
        val workOrders = activity.viewModel.searchBillingWorkOrders(query, companyId, contactId)
        callback(workOrders)
    }

}
