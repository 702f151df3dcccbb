/*
 * Gson models for two invoice payloads: InvoicesList with InvoicesResponse reads lower-case keys
 * such as invoice_id under "invoices", and the nested FsmInvoiceList with FsmInvoicesResponse
 * reads capitalised keys under "data". Both responses carry an Info block.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf

class InvoicesList {

    /**
     * Though declared val with a null initializer, this field is written by Gson through
     * reflection; in the same way, invoice_number fills name.
     */
    @SerializedName("invoice_id")
    val id: String? = null

    var fsmId: String? = null

    @SerializedName("Work_Order")
    var workOrder: WorkOrderSf? = null

    @SerializedName("WorkOrders")
    var workOrders: List<WorkOrderSf>? = null

    @SerializedName("date")
    val date: String? = null

    @SerializedName("invoice_number")
    val name: String? = null

    @SerializedName("due_date")
    val dueDate: String? = null

    @SerializedName("total")
    val total: String? = null

    @SerializedName("balance")
    val balance: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("currency_code")
    val currencyCode: String? = null

    @SerializedName("currency_symbol")
    val currencySymbol: String? = null

    var company: String? = null

    var contact: String? = null


    class InvoicesResponse {
        @Expose
        @SerializedName("info")
        var info: Info = Info()

        @Expose
        @SerializedName("invoices")
        var invoicesList: List<InvoicesList> = ArrayList()
    }

    class FsmInvoiceList {
        @SerializedName("WorkOrders")
        val workOrders: List<WorkOrderSf>? = null

        @SerializedName("Work_Order")
        val workOrder: WorkOrderSf? = null

        @SerializedName("id")
        val id: String? = null

        /**
         * Gson treats "Work_Order.Name" as one literal key, not as a path into Work_Order.
         */
        @SerializedName("Work_Order.Name")
        val workOrderName: String? = null

        /**
         * Company_Id and Contact_Id are parsed as WorkOrderSf objects, not plain id strings.
         */
        @SerializedName("Company_Id")
        val company: WorkOrderSf? = null

        @SerializedName("Contact_Id")
        val contact: WorkOrderSf? = null

        @SerializedName("Status")
        val status: String? = null

        @SerializedName("ZBilling_InvoiceId")
        val billingId: String? = null

        class FsmInvoicesResponse {
            @Expose
            @SerializedName("info")
            var info: Info = Info()

            @Expose
            @SerializedName("data")
            var invoicesList: List<FsmInvoiceList> = ArrayList()
        }
    }
}
