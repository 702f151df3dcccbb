/*
 * Backs a bottom-dialog list with a map of strings, showing each map key as a row label and giving
 * back that row's value through getValue. Labels are copied into an array at construction and
 * after each setDataSource, so row order follows the map's iteration order at that moment.
 * setValueAsKey swaps the roles: values become labels, and the former keys are returned by
 * getValue. A row is marked as selected either by its tapped position or by selectedPickId
 * matching its value, shown with radio icons for "radiochoice" and with a background color
 * otherwise.
 */
package com.example.dynamicfields.bottomdialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.R

class PickListAdapter(
    private val activity: Activity,
    private val mDataSource: java.util.HashMap<String, String>,
    val dataType: String?
) :
    BaseAdapter() {
    private val layoutInflater: LayoutInflater = activity.layoutInflater
    /**
     * Labels shown per position; getCount reads the map size, which matches this array because
     * both come from the same map.
     */
    private var mKeys: Array<String>? = null
    private var isKeyChanged = false
    /**
     * Read only by getValue once isKeyChanged is set; index-aligned with mKeys because both arrays
     * come from one pass over the same map.
     */
    private var oldKeys: Array<String>? = null
    /**
     * -1 means no row has been tapped yet.
     */
    private var selectedPosition = -1
    var selectedPickId: String? = null
    /**
     * Maps a row label to a color string for Color.parseColor; only consulted when dataType is
     * "picklist".
     */
    var itemWithColor: HashMap<String, String>? = null

    init {
        mKeys = mDataSource.keys.toTypedArray() // Fetching Keys
    }

    override fun getView(pos: Int, view: View?, viewGroup: ViewGroup?): View {
        var view = view
        try {
            if (view == null) view = layoutInflater.inflate(R.layout.single_pick_list_item, null)
            val textView = view?.findViewById<TextView>(
                android.R.id.text1
            )
            val viewColor = view?.findViewById<CardView>(R.id.spinner_last_color)
            try {
                val item = getItem(pos)
                textView?.text = item
                if (dataType == "radiochoice") {
                    // Either selection source marks a row, e.g. selectedPosition 2, or
                    // selectedPickId equal to getValue(2), checks row 2.
                    if (pos == selectedPosition || selectedPickId != null && selectedPickId == getValue(
                            pos
                        )
                    ) textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.radio_selected,
                        0,
                        0,
                        0
                    ) else textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.radio_not_selected,
                        0,
                        0,
                        0
                    )
                } else {
                    if (selectedPickId != null && selectedPickId == getValue(pos)) view?.setBackgroundColor(
                        activity.resources.getColor(
                            R.color.selected_text_background, null
                        )
                    ) else view?.setBackgroundColor(activity.resources.getColor(R.color.white, null))
                }
                if (dataType == "picklist") {
                    try {
                        if (itemWithColor != null && !itemWithColor!!.isEmpty() && itemWithColor!!.containsKey(
                                item
                            )
                        ) {
                            // An unparsable color string throws here and lands in the catch below,
                            // which hides the swatch.
                            viewColor?.setCardBackgroundColor(Color.parseColor(itemWithColor!![item]!!))
                            viewColor?.visibility = View.VISIBLE
                        } else {
                            viewColor?.visibility = View.GONE
                        }
                    } catch (error: Exception) {
                        viewColor?.visibility = View.GONE
                    }
                } else {
                    viewColor?.visibility = View.GONE
                }
            } catch (error: Exception) {
                ErrorResponse.printErrorResponse(error)
            }
        } catch (Error: Exception) {
            ErrorResponse.printErrorResponse(Error)
        }
        return view!!
    }

    override fun getItem(index: Int): String {
        // Returns an empty label when no key array exists.
        return if (mKeys != null) mKeys!![index] else ""
    }

    override fun getItemId(index: Int): Long {
        // Every row reports id 0, so the adapter offers no distinct item ids.
        return 0
    }

    override fun getCount(): Int {
        return mDataSource.size
    }

    /**
     * Copies into the constructor's map, so the caller's map is mutated. Keys are read from the
     * argument after the copy, or values and keys from the copy once setValueAsKey was called.
     */
    fun setDataSource(dataSource: HashMap<String, String>) {
        mDataSource.clear()
        mDataSource.putAll(dataSource)
        mKeys = if (isKeyChanged) mDataSource.values.toTypedArray() else dataSource.keys.toTypedArray() // Fetching Keys
        oldKeys = (if (isKeyChanged) mDataSource else dataSource).keys.toTypedArray() // Fetching Keys
        notifyDataSetChanged()
    }

    fun setSelected(pos: Int) {
        selectedPosition = pos
        // Redraws rows so getView recomputes the radio icon for the new position.
        notifyDataSetChanged()
    }

    fun getValue(index: Int): String {
        return if (mKeys != null) {
            if (isKeyChanged) {
                if (oldKeys != null) oldKeys!![index] else ""
            } else {
                // Looks the label up as a map key; a missing entry yields an empty string.
                if (mDataSource[mKeys!![index]] != null) mDataSource[mKeys!![index]] ?: "" else ""
            }
        } else {
            ""
        }
    }

    fun setValueAsKey() {
        isKeyChanged = true
        // Without a notifyDataSetChanged call here, the swap shows only after the next
        // setDataSource or setSelected. For example, map {"a":"1"} gives mKeys ["1"] and oldKeys
        // ["a"], so row 0 shows "1" and getValue(0) returns "a". Repeated values produce repeated
        // labels.
        mKeys = mDataSource.values.toTypedArray() // Fetching Values
        oldKeys = mDataSource.keys.toTypedArray() // Fetching Keys
    }
}
