/*
 * Wraps the dynamic form's pick list sheet. The setters store the selection, the sort and search
 * flags, and the listeners. Each show() then builds a new sheet from those stored values, so a
 * setter called after show() only affects the next show(). The sheet's pick and dismiss callbacks
 * are routed to whichever listeners are set at the moment show() runs.
 */
package picklist

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.example.dynamicfields.bottomdialog.PickListBottomDialog as FormPickListDialog
import org.json.JSONObject

/**
 * The app's single-choice pick list sheet. [values] maps each shown label to the value it stands
 * for; a pick reports both. It is shown through the dynamic form's pick list sheet, which searches
 * the labels when search is on.
 */
class PickListBottomDialog(
    private val activity: FragmentActivity,
    private var showSearch: Boolean?,
    private val values: LinkedHashMap<out String?, out String?>?,
    private val header: String?,
    private val parentView: View,
    private val fieldJson: JSONObject?
) {
    private var selectedValue: String? = null
    private var sorted = false
    private var pickListener: PickListener? = null
    private var onPick: OnValueSelected? = null
    private var onDismiss: OnDismiss? = null

    fun setShowSearch(showSearch: Boolean) {
        this.showSearch = showSearch
    }

    fun setSelectedValue(value: String?) {
        selectedValue = value
    }

    /** Shows the labels in alphabetical order instead of the given one. */
    fun setSorted(sorted: Boolean) {
        this.sorted = sorted
    }

    fun setPickListener(listener: PickListener) {
        pickListener = listener
    }

    /**
     * This setter and the next two all write onPick, so whichever of them is called last is the
     * one show() wires in.
     */
    fun setPickListener(listener: OnValueSelected) {
        onPick = listener
    }

    fun setOnValueSelectedListener(listener: OnValueSelected) {
        onPick = listener
    }

    fun setOnValueSelected(listener: OnValueSelected) {
        onPick = listener
    }

    /**
     * Adapts the DismissListener into an OnDismiss in the same field, so it and
     * setOnDismissListener replace each other.
     */
    fun setDismissListener(listener: DismissListener) {
        onDismiss = OnDismiss { listener.dismiss() }
    }

    fun setOnDismissListener(listener: OnDismiss) {
        onDismiss = listener
    }

    fun show() {
        val entries = LinkedHashMap<String, String>()
        // Null labels are dropped, and a null value falls back to its label: ("Open", null)
        // becomes "Open" → "Open".
        values?.forEach { (label, value) -> if (label != null) entries[label] = value ?: label }
        // The case-insensitive comparator merges labels that differ only in case, such as "open"
        // and "Open", into one entry.
        val shown = if (sorted) LinkedHashMap(entries.toSortedMap(String.CASE_INSENSITIVE_ORDER)) else entries
        val dialog = FormPickListDialog(activity, showSearch, shown, header, parentView, fieldJson)
        dialog.selectedPick = selectedValue
        dialog.pickCallback = FormPickListDialog.OnPickClickCallback { label, value ->
            onPick?.onValueSelected(label, value)
            // PickListener gets the value first and the label second, the label's colour or ""
            // when the sheet has none, and always "" as the background colour.
            pickListener?.itemSelected(value, label, dialog.itemWithColor?.get(label) ?: "", "", value)
        }
        dialog.dismissCallback = object : FormPickListDialog.OnDismissClickCallback {
            override fun dismiss() {
                onDismiss?.onDismiss()
            }
        }
        // A null showSearch counts as off.
        if (showSearch == true) dialog.searchCallback = LabelSearch(dialog)
        dialog.show()
    }

    /** Filters the labels that contain the typed text, ignoring case. */
    private class LabelSearch(private val dialog: FormPickListDialog) : FormPickListDialog.OnSearchPickCallback {
        private var original: LinkedHashMap<String, String>? = null

        /**
         * Until setOriginalData runs, original is null and every search yields an empty result.
         * Typing "pen" keeps "Open".
         */
        override fun search(string: String) {
            val found = LinkedHashMap<String, String>()
            original?.forEach { (label, value) -> if (label.contains(string, true)) found[label] = value }
            dialog.updateSearchResult(found)
        }

        override fun setOriginalData(data: LinkedHashMap<String, String>?) {
            // Keeps its own copy, so later changes to the sheet's map don't alter the searched
            // set.
            original = data?.let { LinkedHashMap(it) }
        }

        override fun updateOriginalData(result: LinkedHashMap<String, String>?) {
            dialog.updateSearchResult(result)
        }

        override fun getOriginalData(): LinkedHashMap<String, String>? = original
    }

    /** Receives the picked value, its label, and the label's colours from the field's pick list. */
    interface PickListener {
        fun itemSelected(id: String, value: String, color: String, backgroundColor: String, fsm_field_value: String)
    }

    fun interface OnValueSelected {
        fun onValueSelected(label: String, value: String)
    }

    fun interface OnDismiss {
        fun onDismiss()
    }

    interface DismissListener {
        fun dismiss()
    }
}
