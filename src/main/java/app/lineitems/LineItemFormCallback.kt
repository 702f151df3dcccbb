package app.lineitems

import android.view.View
import app.strings.PickListSingleton
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.LineItemCallback
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.pricing.PricingUtil
import org.json.JSONObject

class LineItemFormCallback(
    private val itemType: String,
    private val fragment: NewLineItemFragment,
    private val form: FieldsForm
) : LineItemCallback {

    // Set to false when the quantity source changes and the quantity is set programmatically.
    // Prevents the resulting onQuantityChanged callback from immediately
    // switching the source back to Manual.
    var autoQuantity = true

    /** Per-apiName pick-list cache for this callback. */
    var pickListCache: MutableMap<String, MutableMap<String, String>> = mutableMapOf()

    /**
     * Scans the quantity pick-list for the key whose display value is "Hours".
     * Falls back to the literal "Hours" string when no such key is found.
     */
    fun findHoursUnitKey(): String =
        getPickListValues("Service_Line_Items___Quantity")
            ?.entries?.find { it.value == "Hours" }?.key
            ?: "Hours"

    override fun getTypeEngValue(typeName: String?): String? =
        PickListSingleton.getEngValue(typeName)

    // ── LineItemCallback ──────────────────────────────────────────────────────
    override fun hideLoading() {
        // Posted to mainHandler so the view update runs on that handler's thread whichever thread
        // calls this.
        fragment.mainHandler.post { clearLoadingState(fragment) }
    }

    override fun serviceSelected(obj: JSONObject?) {
        if (itemType.equals("Service", true)) {
            if (PricingUtil.isFeatureEnabled("Service_Tasks_Line_Items")) {
                fragment.vm!!.tempTasks = null
                fragment.refreshLineItems()
                if (obj != null) {
                    fragment.binding!!.newServiceTask.visibility = View.VISIBLE
                    fragment.onRecordLoaded(obj)
                } else {
                    fragment.binding!!.newServiceTask.visibility = View.GONE
                }
            }
            // Checked separately from the tasks flag, and receives obj even when it is null.
            if (PricingUtil.isFeatureEnabledOrTrue("Work_Types"))
                fragment.apply(obj)
        }
    }

    override fun itemSelected(itemId: String) {
        if (itemType.equals("Product", true))
            fragment.evaluateProduct(itemId)
    }

    override fun onLineItemPricingInputsChanged() {
        fragment.showForm(form)
    }

    /**
     * When the quantity changes, the quantity source is switched to "Manual"
     * unless it already is. The switch is skipped once after the quantity
     * source itself changed (see [autoQuantity]).
     */
    override fun onQuantityChanged() {
        if (autoQuantity) {
            // Returning here skips the showForm call at the end, so the form is not redrawn when
            // the pick list or its Manual entry is absent.
            val qtsPickValues = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
            val manualKey = qtsPickValues.entries.find { it.value == "Manual" }?.key ?: return
            // If Quantity_Source is already "Manual" then there's nothing to switch.
            val currentQSKey = form.recordData.optString("Quantity_Source")
            if (currentQSKey == manualKey) {
                fragment.showForm(form)
                return
            }
            // Switch the quantity source to "Manual".
            form.setValueForText("Service_Line_Items___Quantity_Source", manualKey)
        } else {
            // Skip once after a programmatic quantity change.
            autoQuantity = true
        }
        fragment.showForm(form)
    }

    override fun onQuantitySourceChanged(newQuantitySourceKey: String?) {
        val qtsPickValues = getPickListValues("Service_Line_Items___Quantity_Source") ?: return
        // A null or unknown key returns without touching the spinner or the quantity.
        val newLabel = qtsPickValues[newQuantitySourceKey] ?: return
        // Any source other than Manual: disable quantity spinner and zero out the value
        if (newLabel.equals("Manual", true) == false) {
            form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", false, findHoursUnitKey())
            // Cleared before the quantity is written so the onQuantityChanged that the write may
            // trigger skips the switch to Manual once.
            autoQuantity = false
            form.setValueForText("Service_Line_Items___Quantity", "0")
        }
        // Switching to MANUAL: enable quantity spinner.
        // If quantity is 0, set to 1 so the user has a starting point.
        else {
            form.changeUnitSpinnerEnable("Service_Line_Items___Quantity", true, null)
            autoQuantity = false
            // optString returns "" for a missing key, so the !! holds. Empty or non-numeric text
            // counts as 0 and becomes 1: "" gives "1.0", while "2.5" stays "2.5".
            val qty = form.recordData.optString("Quantity")!!.toDoubleOrNull() ?: 0.0
            form.setValueForText("Service_Line_Items___Quantity", (if (qty == 0.0) 1.0 else qty).toString())
        }
    }

    override fun clearLineItemField(fieldName: String?, value: String?) {}

    // ── Pick-list cache ───────────────────────────────────────────────────────

    /**
     * Returns a map of `pick_value_key → display_name` for the given [apiName],
     * caching the result for the lifetime of this callback.
     * Returns null when FormUtil has no pick-list for it; an empty map is
     * cached in that case.
     */
    fun getPickListValues(apiName: String): Map<String, String>? {
        // Only the first lookup of an apiName with no pick list returns null. Later calls return
        // the cached empty map, so callers must handle both.
        pickListCache[apiName]?.let { return it }
        val values = FormUtil.getPickListDisplayVsActual(form, apiName)
        pickListCache[apiName] = values ?: LinkedHashMap()
        return values
    }

    companion object {
        fun clearLoadingState(fragment: NewLineItemFragment) {
            fragment.showEmptyLineItems()
        }
    }
}
