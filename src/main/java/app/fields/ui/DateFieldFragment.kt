/*
 * Keeps the chosen comparator in currentItem and its dates only in the three text fields. The
 * reported value is rebuilt from them each time. bind must run first: it wires the taps and
 * supplies the activity that both pickers need. saveId and closeDialog are the public ways a pick
 * changes or ends, and each finishes by reporting the value.
 */
package app.fields.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.lookup.PickListBottomDialog2
import app.ui.binding2.FilterDateTimeRangePickerFieldBinding
import com.example.dynamicfields.DateTimePickerDialogFragment
import com.zoho.platform.fsm.application.FSM
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * A filter row for a date-time range field (a View, though named a fragment): a comparator
 * (on, between, today, ...) picked from a sheet, and the date or the two dates it takes. Every
 * change hands the comparator and {"comparator", "value"} to the value listener; "on" stores one
 * "yyyy-MM-dd" date, "between" an array of two, the relative comparators "".
 */
class DateFieldFragment(context: Context) : LinearLayout(context) {

    /** The comparators the row offers, by the id the local filter stores. */
    enum class Option(val id: String) {
        /**
         * fromId compares with ==, so stored ids must match exactly, including case: on and
         * between are lowercase while the relative ones are capitalised.
         */
        ON("on"), BETWEEN("between"), TODAY("Today"), YESTERDAY("Yesterday"), TOMORROW("Tomorrow"), THIS_WEEK("This Week");

        companion object {
            /**
             * A null or unknown id gives null, which means no comparator is selected.
             */
            @JvmStatic
            fun fromId(id: String?): Option? = values().firstOrNull { it.id == id }
        }
    }

    /**
     * value is never null when sent from this class, and its "comparator" key repeats the first
     * argument.
     */
    fun interface OnValueChangeListener {
        fun onValueChanged(comparator: String, value: JSONObject?)
    }

    /**
     * Attached to this row, so the layout's views become this LinearLayout's children.
     */
    val binding: FilterDateTimeRangePickerFieldBinding =
        FilterDateTimeRangePickerFieldBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * While null, both value areas are hidden and notifyValue reports nothing.
     */
    var currentItem: Option? = null
    private val logger = Logger("DateFieldFragment").withTag("DateField")
    /**
     * Used as the picker's format on both sides and as the stored text, so stored dates look like
     * yyyy-MM-dd.
     */
    private val dateFormat = "yyyy-MM-dd"
    private var activity: FragmentActivity? = null
    private var fieldLabel: String? = null
    private var listener: OnValueChangeListener? = null
    private var pickDialog: PickListBottomDialog2? = null
    private var dateDialog: DateTimePickerDialogFragment? = null

    fun setOnValueChangeListener(listener: OnValueChangeListener) {
        this.listener = listener
    }

    /**
     * Restores a saved filter without reporting it, because notifyValue isn't called here.
     */
    fun bind(
        fieldName: String, fieldLabel: String?, activity: FragmentActivity, scrollView: NestedScrollView?,
        selectedValue: String?, selectedComparator: String?
    ) {
        this.activity = activity
        this.fieldLabel = fieldLabel
        binding.pickFieldLay.hint = fieldLabel
        // An unknown comparator id leaves the pick field blank and no value fields shown.
        currentItem = Option.fromId(selectedComparator)
        binding.pickField.setText(currentItem?.let { labelOf(it) } ?: "")
        // For on, the stored value is the date text itself, not JSON.
        if (currentItem == Option.ON) binding.dateField.setText(selectedValue)
        if (currentItem == Option.BETWEEN && !selectedValue.isNullOrEmpty()) {
            // Unparseable text gives null, and both fields end up empty. A one-element array
            // leaves date2 empty, since optString(1) returns "".
            val dates = runCatching { JSONArray(selectedValue) }.getOrNull()
            binding.date1.setText(dates?.optString(0))
            binding.date2.setText(dates?.optString(1))
        }
        showValueFields()
        binding.pickField.setOnClickListener { openComparators() }
        binding.dateField.setOnClickListener { openDatePicker(binding.dateField) }
        binding.date1.setOnClickListener { openDatePicker(binding.date1) }
        binding.date2.setOnClickListener { openDatePicker(binding.date2) }
    }

    /** Stores the picked comparator and reports the row's new value. */
    fun saveId(id: String) {
        // An id not in Option clears currentItem, so the listener hears nothing and keeps its last
        // value.
        currentItem = Option.fromId(id)
        showValueFields()
        // Fields keep their text across switches, so going back to between reports the dates typed
        // earlier.
        notifyValue()
    }

    /** Closes whichever picker is open and reports the row's value. */
    fun closeDialog() {
        // Dismissing while allowing state loss avoids the exception that a plain dismiss throws
        // after the activity has saved its state.
        dateDialog?.dismissAllowingStateLoss()
        dateDialog = null
        // The sheet is only forgotten here, not dismissed.
        pickDialog = null
        notifyValue()
    }

    /**
     * Falls back to the raw id when FilterJsonUtils has no label for it.
     */
    private fun labelOf(option: Option): String =
        FilterJsonUtils.comparatorLabels[option.id]?.let { FSM.getLocalizedString(it) } ?: option.id

    private fun openComparators() {
        val host = activity ?: return
        val options = LinkedHashMap<String, String>()
        // Keys are labels and values are ids, in enum order. Two options sharing a label would
        // merge into one entry.
        Option.values().forEach { options[labelOf(it)] = it.id }
        pickDialog = PickListBottomDialog2(host, false, options, fieldLabel, this, null).apply {
            setPickListener(PickListListener(logger, this@DateFieldFragment))
            show()
        }
    }

    private fun openDatePicker(field: EditText) {
        val host = activity ?: return
        // The target field travels inside DateSelectionListener, so one method serves all three
        // date fields. Only the latest picker is kept for closeDialog.
        dateDialog = DateTimePickerDialogFragment.newInstance(
            DateSelectionListener(logger, dateFormat, this, field), false, field.text?.toString() ?: "",
            dateFormat, dateFormat, false, "", false, null, null
        ).also { it.show(host.supportFragmentManager, "DATETIMEPICKER") }
    }

    private fun showValueFields() {
        // valueLay wraps both date areas and is hidden for the relative comparators.
        binding.valueLay.visibility = if (currentItem == Option.ON || currentItem == Option.BETWEEN) View.VISIBLE else View.GONE
        binding.dateFieldLay.visibility = if (currentItem == Option.ON) View.VISIBLE else View.GONE
        binding.betweenFieldLay.visibility = if (currentItem == Option.BETWEEN) View.VISIBLE else View.GONE
    }

    private fun notifyValue() {
        val option = currentItem ?: return
        // Example: between with only the first date filled reports an array whose second entry is
        // "".
        val value: Any = when (option) {
            Option.ON -> binding.dateField.text?.toString().orEmpty()
            Option.BETWEEN -> JSONArray().put(binding.date1.text?.toString().orEmpty()).put(binding.date2.text?.toString().orEmpty())
            else -> ""
        }
        // A new JSONObject is built on each call, so the listener may keep it.
        listener?.onValueChanged(option.id, JSONObject().put("comparator", option.id).put("value", value))
    }
}
