/*
 * Launches a barcode scan for a lookup, first asking the user to pick a search field when the
 * module JSON offers more than one searchable field. launch reads the fields through
 * parseSearchableFields and then either shows a picker through showFilterDialog or goes straight
 * to startScanner. The private inProgress flag is shared by the launcher, the picker's pick
 * listener and its DismissListener, and it blocks a second launch while the picker is open.
 * startScanner adds the chosen field API name to each scanned value before it reaches the caller's
 * ResultCallback.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import app.analytics3.ZennonixTracker
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.strings.FieldsSingleton
import app.notes.KeyboardUtils
import app.lookup3.SearchLookupFragment
import org.json.JSONObject
import app.lookup.PickListBottomDialog2 as PickListBottomDialog
import barcode.scan.ResultCallback

object BarcodeLookupLauncher {

    /**
     * Launch the barcode scan dialog, optionally preceded by a field-picker when multiple
     * searchable fields exist.
     *
     * @param activity  Hosting activity.
     * @param json      Module metadata with the "fsm_advanced_search_result" fields.
     * @param anchor    View for the popup when multiple fields exist; null = content root.
     * @param onScanned Called with (fieldApiName, barcodeValue).
     */
    @JvmStatic
    @JvmOverloads
    fun launch(
        activity: FragmentActivity,
        json: JSONObject?,
        anchor: View?,
        onOpen: (() -> Unit)? = null,
        onScanned: ResultCallback
    ) {
        try {
            // A second call is ignored while a picker is open or a scanner is already showing, so
            // repeated taps start at most one flow.
            if (inProgress || BarcodeScannerDialog.isScannerActive()) return
            val fields = parseSearchableFields(json)
            when {
                fields.size > 1   -> showFilterDialog(activity, json, anchor, fields, onOpen, onScanned)
                // With exactly one searchable field its API name is used and no picker is shown.
                fields.size == 1  -> startScanner(activity, fields.keys.first(), onOpen, onScanned)
                else -> {
                    // With no searchable fields, the scan falls back to the module's
                    // "fsm_search_by" value, or an empty string when the JSON or that key is
                    // missing.
                    val singleField = json?.optString("fsm_search_by", "") ?: ""
                    startScanner(activity, singleField, onOpen, onScanned)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            // Clearing the flag and calling onOpen lets the caller recover its UI even though no
            // dialog appeared.
            inProgress = false
            onOpen?.invoke()
        }
    }

    fun showFilterDialog(
        activity: FragmentActivity, json: JSONObject?, anchor: View?,
        fields: LinkedHashMap<String, String>,
        onOpen: (() -> Unit)?, onScanned: ResultCallback
    ) {
        try {
            with(KeyboardUtils) { activity.hideKeyboard() }
            val moduleName = json?.optString("fsm_field_label", "") ?: ""
            // When the JSON has no label, the generic scan title resource is used as the module
            // name inside the hint.
            val resolvedModuleName = moduleName.ifEmpty {
                StringUtils.getStringValue(FSM.getAppContext(), R.string.common_text_scan_qr_barcode)
            }
            val searchByHint = StringUtils.getStringValue(
                FSM.getAppContext(),
                R.string.common_action_choose_filter_field,
                resolvedModuleName
            )
            // Without an anchor the picker attaches to the activity's content root view.
            val dialog = PickListBottomDialog(
                activity, false, fields,
                searchByHint, anchor ?: activity.findViewById<View>(android.R.id.content), json
            )
            dialog.sorted = true
            // The flag is set before the dialog shows, and only the pick or dismiss listeners
            // below clear it again.
            inProgress = true
            // The id passed here is the picked map key, so the field API name goes to the scanner
            // and not the display label.
            dialog.pickListener = object : PickListBottomDialog.PickListener { override fun onPickClicked(value: String, id: String) {
                inProgress = false
                // The flag is already cleared here, so re-entry is then blocked only by
                // BarcodeScannerDialog.isScannerActive().
                startScanner(activity, id, onOpen, onScanned) }
            }
            dialog.dismissListener = DismissListener()
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            inProgress = false
            onOpen?.invoke()
        }
    }

    fun startScanner(
        activity: FragmentActivity, fieldApiName: String?,
        onOpen: (() -> Unit)?, onScanned: ResultCallback
    ) {
        // A null field name becomes an empty string, so onScanned never gets a null field
        // argument.
        val resolvedField = fieldApiName ?: ""
        BarcodeScannerDialog.obtainScanner(activity, onOpen) { value ->
            onScanned.onResult(resolvedField, value)
        }
    }

    /**
     * Clears the shared flag when the picker reports a dismissal, so a later launch is not
     * blocked.
     */
    private class DismissListener : PickListBottomDialog.DismissListener {
        override fun dismiss() { inProgress = false }
    }

    /**
     * Volatile makes a write to the flag from one thread visible to reads on other threads.
     */
    @Volatile
    private var inProgress = false

    /**
     * Returns an ordered map of searchable field API name to display label from the module JSON.
     *
     * Only fields where is_searchable == 2 (in the JSON field or its metadata) are included.
     * Labels prefer the JSON field object values, then [FieldsSingleton] metadata, then the API name.
     */
    @JvmStatic
    fun parseSearchableFields(json: JSONObject?): LinkedHashMap<String, String> {
        val linkedHashMap = LinkedHashMap<String, String>()
        try {
            if (json == null) {
                return linkedHashMap
            }
            // A missing result array or an unresolved module name gives back an empty map, which
            // launch handles with the "fsm_search_by" fallback.
            val resultArray = json.optJSONArray("fsm_advanced_search_result") ?: return linkedHashMap
            val moduleName = SearchLookupFragment.resolveLookupModule(json)
            if (moduleName.isNullOrEmpty()) {
                return linkedHashMap
            }
            for (index in 0 until resultArray.length()) {
                val fieldJson: JSONObject? = resultArray.optJSONObject(index)
                if (fieldJson != null) {
                    // The "apiname" key is read only when "api_name" is absent.
                    var apiName = fieldJson.optString("api_name", fieldJson.optString("apiname"))
                    if (apiName.isNotEmpty()) {
                        if (apiName.contains(".")) {
                            // Only the part before the first dot is kept, so "Account.Name"
                            // becomes "Account" for the metadata lookup and the map key.
                            apiName = apiName.split(Regex("\\.")).toTypedArray()[0]
                        }
                        val getFieldMeta: JSONObject? = FieldsSingleton.getFieldMeta(moduleName, apiName)
                        val isFsmSearchable: Boolean = getFieldMeta?.optInt("is_searchable") == 2
                        val isSearchableFromJson: Boolean = fieldJson.optInt("is_searchable") == 2
                        if (isFsmSearchable || isSearchableFromJson) {
                            var label: String = fieldJson.optString("label", fieldJson.optString("field_label"))
                            if (label.isEmpty() && getFieldMeta != null) {
                                label = getFieldMeta.optString("field_label", "")
                            }
                            if (label.isEmpty()) {
                                label = FieldsSingleton.getFieldLabel(moduleName, apiName) ?: ""
                            }
                            if (label.isEmpty()) {
                                label = apiName
                            }
                            // If two entries reduce to the same API name, the later label replaces
                            // the earlier one, but the key keeps its first position in the map.
                            linkedHashMap[apiName] = label
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops parsing, and the fields read before it are still returned.
            ZennonixTracker.e(e)
        }
        return linkedHashMap
    }
}
