/*
 * Builds a new multi-select sheet over the options' string forms each time show is called, using a
 * MultiPickListAdapter. Call setOnSave before Save is tapped; with no callback set, Save only
 * dismisses the sheet.
 */
package com.example.dynamicfields.bottomdialog

import android.app.Activity
import android.view.View

import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.R
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONArray
import org.json.JSONObject

/**
 * Bottom sheet with a checkbox per option of a multi-select pick list. It opens with the values of
 * [selected] ticked; save hands the ticked values, joined for display and as an array, to the
 * callback set with [setOnSave].
 */
class MultiPickListBottomDialog(
    val activity: Activity,
    private val options: ArrayList<*>,
    val header: String?,
    val parentView: View,
    val fieldJson: JSONObject?,
    private val selected: JSONArray?
) {
    /**
     * A single dialog per instance; each show replaces its content view.
     */
    private val bottomSheetDialog = BottomSheetDialog(activity)
    private var onSave: OnSaveCallback? = null

    fun interface OnSaveCallback {
        fun onSave(value: String, values: JSONArray)
    }

    fun setOnSave(callback: OnSaveCallback) {
        onSave = callback
    }

    fun show() {
        try {
            val binding = PicklistBottomSheetBinding.inflate(activity.layoutInflater)
            val adapter = MultiPickListAdapter(activity, R.layout.multi_pick_list_item, ArrayList(options.map { it.toString() }))
            val ticked = ArrayList<String>()
            // Ticks values by their string form; a null selected array gives a length of 0 and no
            // ticks.
            for (i in 0 until (selected?.length() ?: 0)) ticked.add(selected!!.optString(i))
            adapter.setSelected(ticked)
            binding.head.text = header
            binding.searchLay.visibility = View.GONE
            binding.closeSheet.visibility = View.GONE
            binding.fieldList.adapter = adapter
            // An empty options list shows the no-list message in place of rows.
            binding.noList.visibility = if (options.isEmpty()) View.VISIBLE else View.GONE
            binding.save.visibility = View.VISIBLE
            binding.save.setOnClickListener {
                val values = adapter.selected
                // For ticked "A" and "B", the callback gets "A, B" and ["A","B"].
                onSave?.onSave(values.joinToString(", "), JSONArray(values))
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setContentView(binding.root)
            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.show()
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }
}
