package workorder.lineitem

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.dialogs.AlertDialogHelper
import app.lookup.PickListBottomDialog2
import app.notes.DataFormatter
import app.strings.PickListSingleton
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.LineItemCallback
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.pricing.PricingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class WoLineItemFragment {
    inner class LineItemCallbackImpl(private val form: FieldsForm) : LineItemCallback {
        /**
         * Cleared just before this class writes the quantity itself. The next onQuantityChanged
         * then only resets it and refreshes, instead of switching the source to Manual.
         */
        var quantityListening = true

        var pickListCache: MutableMap<String, Map<String, String>> = mutableMapOf()

        fun getPickListValues(apiName: String): Map<String, String>? {
            val cached = pickListCache[apiName]
            if (cached != null) return cached
            val values = FormUtil.getPickListDisplayVsActual(form, apiName)
            // A missing list is cached as an empty map so FormUtil is not asked again. Later calls
            // get that empty map instead of null.
            pickListCache[apiName] = values ?: mutableMapOf()
            return values
        }

        override fun itemSelected(itemId: String) {
            if (canAddLineItem())
                setModule(itemId)
        }

        override fun serviceSelected(record: JSONObject?) {
            try {
                // Runs only for the "Service" item key, compared ignoring case.
                if (this@WoLineItemFragment.itemKey.equals("Service", true)) {
                    val isValidModule = entityType == "Work_Orders" || entityType == "Service_Appointments"
                    if (isValidModule && PricingUtil.isFeatureEnabled("Service_Tasks_Line_Items")) {

                        // Temp tasks are cleared before reloadLineItems2 runs.
                        if (entityType == "Work_Orders")
                            workOrderViewModel?.tempTasks = null
                        else
                            appointmentController?.tempTasks = null

                        reloadLineItems2()
                        record?.let {
                            handleLineItem(it)
                        }
                        // The new-task button needs a record, no service appointments and edit
                        // rights.
                        binding?.newServiceTask?.visibility =
                            if (record != null && workOrderViewModel?.hasServiceAppointments != true && canEditLineItems())
                                View.VISIBLE else View.GONE
                    }

                    if (PricingUtil.isFeatureEnabledOrTrue("Work_Types"))
                        editRecord(record)
                }
            } catch (e: Exception) {
                // Any failure here is logged and dropped, so the selection flow keeps going.
                ZennonixTracker.logException(e)
            }
        }

        override fun getTypeEngValue(value: String): String = PickListSingleton.getEngValue(value)

        override fun hideLoading() {
            // Posted to the handler so the refresh runs after this callback returns.
            handler.post { this@WoLineItemFragment.refreshLineItems() }
        }

        override fun lookupValueChanged(lookupId: String) {
            if (lookupId == ServiceTasks.serviceLineItem) {
                handler.post { this@WoLineItemFragment.updateLineItemsView() }
            }
        }

        override fun onLineItemPricingInputsChanged() {
            refreshForm(form)
        }

        override fun onQuantityChanged() {
            // A quantity edit not made by this class switches the source to the key whose value is
            // "Manual". If it is already that key, it only refreshes.
            if (quantityListening) {
                val pickListValue = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
                val value = pickListValue.entries.find { it.value == "Manual" }?.key ?: return
                if (form.recordData.optString("Quantity_Source") == value) {
                    refreshForm(form)
                    return
                }
                form.setValueForText("Service_Line_Items___Quantity_Source", value)
            } else quantityListening = true
            refreshForm(form)
        }

        override fun onQuantitySourceChanged(value: String) {
            try {
                val pickListValue = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
                val displayValue =  pickListValue[value] ?: return
                if (displayValue.equals("Manual", true)) {
                    form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", true, null)
                    quantityListening = false
                    // Falls back to 1.0 when the stored quantity is missing, not numeric, or zero.
                    form.setValueForText("Service_Line_Items___Quantity", (form.recordData.optString("Quantity").toDoubleOrNull()?.takeIf { it != 0.0 } ?: 1.0).toString())
                } else {
                    form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", false, findHoursKey())
                    val lineItemId: String = DataFormatter.getStringField(form.recordData, "id", "")
                    // A line item without an id has nothing to load, so its quantity is set to 0.
                    if (lineItemId.isNullOrEmpty()) {
                        quantityListening = false
                        form.setValueForText("Service_Line_Items___Quantity", "0")
                        return
                    }
                    // Stop before launching on lifecycleScope when the fragment has no view.
                    if (!isAdded || view == null) return
                    lifecycleScope.launch(Dispatchers.IO) {
                        if (!hasLineItem(lineItemId)) {
                            quantityListening = false
                            form.setValueForText("Service_Line_Items___Quantity", "0")
                        }
                        lineItemViewModel?.loadInProgress = true
                        // The stored quantity is read only for appointments or for work orders
                        // that are not cloned. Otherwise it shows 0.
                        val array = if (when(entityType) {
                                "Service_Appointments" -> true
                                "Work_Orders" -> workOrderViewModel?.cloned == false
                                else -> false
                            }) loadLineItemQuantity(lineItemId) else null
                        lineItemViewModel?.loadInProgress = false
                        // Only the first row's Quantity is used. A null or empty result gives "0".
                        val originalQuantity = if (array == null || array.length() == 0) "0"
                        else DataFormatter.getStringField(array.getJSONObject(0), "Quantity", "0")
                        val currency = when (entityType) {
                            "Work_Orders" -> workOrderViewModel?.currencySymbol
                            "Service_Appointments" -> appointmentController?.currencySymbol
                            else -> taskViewModel?.currencySymbol
                        }
                        val quantity = DataFormatter.formatCurrency(originalQuantity, currency ?: "", false, true)
                        // The form is written on the UI thread after the IO work.
                        activity?.runOnUiThread {
                            quantityListening = false
                            form.setValueForText("Service_Line_Items___Quantity", quantity)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        override fun clearLineItemField(key: String, value: String) {}

        fun hasLineItem(key: String): Boolean {
            // Ids are compared ignoring case. An unknown entity type or a missing array means
            // false.
            val array = when (entityType) {
                "Work_Orders" -> workOrderViewModel?.woRecord?.optJSONArray("Service_Line_Items")

                "Service_Appointments" -> appointmentController?.ralriLorData?.value?.optJSONArray("Service_Line_Items")

                else -> return false
            } ?: return false
            for (i in 0 until array.length()) {
                if (array.getJSONObject(i).optString("id").equals(key, true))
                    return true
            }
            return false
        }

        fun findHoursKey(): String {
            // Falls back to the literal "Hours" when the list or that entry is absent.
            return getPickListValues("Service_Line_Items___Quantity")?.entries
                ?.find { it.value ==  "Hours" }?.key ?:  "Hours"
        }
    }

    // Reports true once on confirmation, or false when the dialog closes unconfirmed.
    private fun dialogListener(onResult: (Boolean) -> Unit): AlertDialogHelper.DialogListener {
        var confirmed = false
        return object : AlertDialogHelper.DialogListener {
            override fun onConfirm() {
                confirmed = true
                onResult(true)
            }

            override fun onDismiss() {
                // A dismiss that follows a confirm reports nothing, so onResult fires only once.
                if (!confirmed)
                    onResult(false)
            }
        }
    }

    private fun pickListener(key: String?, textView: TextView?): PickListBottomDialog2.OnPickListener =
        object : PickListBottomDialog2.OnPickListener {
            override fun onPickClicked(value: String, id: String) {
                try {
                    // Tax fields keep the picked id on the view
                    if (key.equals("tax_name", true) || key.equals("tax_exemption", true)
                        || key.equals("tax_authority", true)) {
                        textView?.tag = id
                    }
                    textView?.text = value
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }
}
