package com.zoho.platform.fsm.workorder.detail.invoice

import android.view.View
import app.analytics3.ZennonixTracker
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * SearchCallback for the invoice edit form.
 *
 * - calculateSpecialFields and getCustomer return null
 * - saveForm stores the form data on the view model, saves the forms, and otherwise shows loading and regenerates the invoice
 */
class SaveInvoiceFormCallback(
    private val activity: CreateInvoiceActivity,
    private val formRef: Array<FieldsForm?>
) : SearchCallback {

    override fun calculateSpecialFields(name: String): String? = null

    override fun getCustomer(country: String): JSONObject? = null

    /**
     * Description: Stores user-entered form data on the view model, then saves the referenced form
     * and the activity's form; without an activity form it shows loading and regenerates the invoice.
     */
    override fun saveForm(formData: JSONObject) {
        try {
            // Stores a parsed copy, so later changes to formData never reach the view model.
            val dataCopy = JSONObject(formData.toString())

            activity.viewModel?.setFormData(dataCopy)

            // formRef may be empty; its form is saved before the activity's own form.
            val form = formRef[0]
            form?.saveForm()

            // With no activity form, loading shows and both content views hide while the invoice
            // regenerates.
            if (activity.fieldsForm != null) {
                activity.fieldsForm?.saveForm()
            } else {
                activity.binding?.loading?.visibility = View.VISIBLE
                activity.binding?.lineitemsView?.visibility = View.GONE
                activity.binding?.formView?.visibility = View.GONE
                // Posted, so regeneration runs after this save returns.
                activity.handler.post { refreshForm(activity) }
            }
        } catch (ex: Exception) {
            // Failures are only logged; any visibility already changed stays changed.
            ZennonixTracker.e(ex)
        }
    }

    companion object {
        /**
         * Description: Asks the view model to regenerate the invoice.
         */
        private fun refreshForm(activity: CreateInvoiceActivity) {
            activity.viewModel?.generateInvoice()
        }
    }

}
