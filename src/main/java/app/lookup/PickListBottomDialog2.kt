/*
 * Shows a picklist as a Material bottom sheet, with optional debounced search and a tap-to-pick
 * row list. The constructor inflates the binding and wires the row and search listeners, and
 * show() builds the adapter, attaches the content and hooks the sheet's state callback. Typing
 * schedules applySearch 400 ms later; it either asks searchCallback to search or restores the
 * unfiltered options, and fresh rows come back through updateItems. Picking an item reports it to
 * pickListener and dismisses the dialog, which in turn notifies dismissListener.
 */
package app.lookup

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import app.fields.ui.PickListAdapter
import app.analytics3.ZennonixTracker
import app.ui.spinner.Debouncer
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding
import com.example.dynamicfields.utils.FormUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import org.json.JSONException
import org.json.JSONObject

class PickListBottomDialog2(
    val activity: FragmentActivity,
    private val searchEnabled: Boolean?,
    private val options: LinkedHashMap<String, String>?,
    val title: String?,
    val parentView: View,
    val fieldData: JSONObject?
) {
    private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
    private var binding: PicklistBottomSheetBinding? = null
    var pickListener: PickListener? = null
        /**
         * The setter gets a different JVM name so the property does not clash with the explicit
         * setPickListener method further down.
         */
        @JvmName("assignPickListener") set
    var dismissListener: DismissListener? = null
    private var adapter: PickListAdapter? = null
    var initialQuery: String? = null
    var sorted = false
    /**
     * Assigned only in show(), so show() must run before any search text changes, because
     * afterTextChanged reads this behaviour.
     */
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the one scheduled search so the next keystroke can cancel it before posting a new one.
     */
    private var pendingSearch: Runnable? = null
    private val executor = Debouncer()
    var dataType: String? = null
    var colors: HashMap<String, String>? = null
    var searchCallback: PickSearchCallback? = null

    init {
        try {
            binding = PicklistBottomSheetBinding.inflate(activity.layoutInflater)

            if (fieldData != null) {
                // The fsm_data_type key takes priority, and data_type is read only when it is
                // missing or empty; a "picklist" type in any letter case loads the per-option
                // colour map.
                dataType = fieldData.optString("fsm_data_type")
                if (dataType.isNullOrEmpty()) {
                    dataType = fieldData.optString("data_type")
                }
                if (dataType.equals("picklist", ignoreCase = true)) {
                    val colorsList = FormUtil.getPickListWithColor(fieldData)
                    if (colorsList != null) {
                        colors = colorsList
                    }
                }
            }

            binding?.fieldList?.setOnItemClickListener { parent, view, position, id ->
                onFieldItemClick(parent, view, position, id)
            }

            binding?.searchField?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Typing stretches the sheet to the host view's height and reveals the close
                    // button.
                    binding?.root?.minimumHeight = parentView.height
                    binding?.closeSheet?.visibility = View.VISIBLE
                }

                override fun onTextChanged(
                    sequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(sequence: Editable) {
                    // Clearing the text when the sheet hides also fires this watcher, and because
                    // the state is then STATE_HIDDEN no search is queued for it.
                    if (bottomBehaviour.state != BottomSheetBehavior.STATE_HIDDEN) {
                        pendingSearch?.let { handler.removeCallbacks(it) }
                        pendingSearch = Runnable {
                            applySearch(sequence)
                        }
                        // Each keystroke cancels the previous runnable, so typing "a" then "ab"
                        // within 400 ms searches only "ab"; the runnable holds the live Editable
                        // and reads its contents when it runs.
                        handler.postDelayed(pendingSearch!!, 400)
                    }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Shows the loading view first; updateItems is what hides it again once results arrive.
     */
    private fun applySearch(sequence: Editable) {
        try {
            binding?.fieldList?.visibility = View.GONE
            binding?.fieldLoading?.visibility = View.VISIBLE
            binding?.noList?.visibility = View.GONE
            // Non-empty text hands the query to searchCallback and adds the close icon at the end
            // of the field; empty text drops that icon and resets the list to the unfiltered
            // options.
            if (sequence.isNotEmpty()) {
                binding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.search_icon,
                    0,
                    R.drawable.close_sheet,
                    0
                )
                searchCallback?.search(sequence.toString())
            } else {
                binding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.search_icon,
                    0,
                    0,
                    0
                )
                val originalData = searchCallback?.originalData
                if (originalData != null) {
                    // A copy is passed, so the callback cannot change the map it keeps as
                    // originalData through this argument.
                    searchCallback?.updateOriginalData(LinkedHashMap(originalData))
                } else {
                    binding?.fieldList?.visibility = View.GONE
                    binding?.noList?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onCloseClicked(v: View) {
        dialog.dismiss()
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        dismissListener?.dismiss()
    }

    private fun pickItem(position: Int) {
        try {
            // The adapter's item at the position is passed as the value and getValueAt as the key;
            // a null from either makes the !! throw, which is logged, and the sheet stays open.
            val item = adapter!!.getItem(position)
            val key = adapter!!.getValueAt(position)
            pickListener?.onPickClicked(item!!, key!!)
            // Dismissal happens only after the listener returns normally; if onPickClicked throws,
            // the catch logs it and the sheet stays open.
            dialog.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onFieldItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Row clicks go through the Debouncer instead of calling pickItem directly.
        executor.debounce {
            pickItem(position)
        }
    }

    fun show() {
        try {
            // options must be non-null here; otherwise the !! throws, the catch logs it and no
            // dialog appears. The entries are copied into a new LinkedHashMap, which keeps their
            // order.
            adapter = PickListAdapter(activity, options!!.toMap(LinkedHashMap()), dataType)
            if (initialQuery != null) {
                adapter!!.setSelectedId(initialQuery)
            }
            if (sorted) {
                adapter!!.useValuesMode()
            }

            adapter?.colorMap = colors

            binding?.root?.isClickable = true
            binding?.closeSheet?.visibility = View.GONE

            binding?.fieldList?.adapter = adapter

            binding?.save?.visibility = View.GONE

            binding?.searchField?.clearFocus()
            binding?.fieldList?.divider = null
            binding?.head?.text = title

            // An empty options map shows the no-list view instead of the list.
            if (options != null && options.size == 0) {
                binding?.noList?.visibility = View.VISIBLE
                binding?.fieldList?.visibility = View.GONE
            } else {
                binding?.noList?.visibility = View.GONE
                binding?.fieldList?.visibility = View.VISIBLE
            }

            if (searchEnabled == true) {
                binding?.searchLay?.visibility = View.VISIBLE
                // While search is enabled, the callback's originalData refers to this same options
                // map, and it is cleared again when the sheet hides.
                searchCallback?.originalData = options
            } else {
                binding?.searchLay?.visibility = View.GONE
            }

            binding?.closeSheet?.setOnClickListener {
                onCloseClicked(it)
            }

            binding?.root?.let {
                dialog.setContentView(binding!!.root)
            }

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()

            // After setContentView the root's parent is the sheet container, and
            // BottomSheetBehavior.from is resolved from that container.
            val parent = binding?.root?.parent as View

            bottomBehaviour = BottomSheetBehavior.from(parent)
            bottomBehaviour.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                    try {
                        when (newState) {
                            // Hiding resets the search text and both minimum heights, so a later
                            // show starts at normal size with no filter.
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                binding?.searchField?.setText("")
                                bottomSheet.minimumHeight = 0
                                binding?.root?.minimumHeight = 0
                                if (searchCallback?.originalData != null) {
                                    searchCallback?.originalData = null
                                }
                            }
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                // The close button shows only when the expanded sheet is at least
                                // as tall as the host view; for example, a sheet 800 px high over
                                // a 1200 px host keeps it hidden.
                                if (bottomSheet.height < parentView.height) {
                                    binding?.closeSheet?.visibility = View.GONE
                                } else {
                                    binding?.closeSheet?.visibility = View.VISIBLE
                                }
                            }
                            else -> {
                                binding?.closeSheet?.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }

                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float
                ) {
                }
            })

            // Every dismissal, whether through the close button, a pick, a back press or an
            // outside tap, reaches dismissListener through this.
            dialog.setOnDismissListener(::onDialogDismissed)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * A null or empty result shows the no-list view; otherwise the rows are replaced in the
     * adapter currently set on the list.
     */
    fun updateItems(data: HashMap<String, String>?) {
        try {
            if (data == null || data.size == 0) {
                binding?.fieldLoading?.visibility = View.GONE
                binding?.fieldList?.visibility = View.GONE
                binding?.noList?.visibility = View.VISIBLE
            } else {
                // Copying into a LinkedHashMap keeps the iteration order of the map passed in.
                val newData = LinkedHashMap<String, String>(data)
                (binding?.fieldList?.adapter as PickListAdapter?)?.setData(newData)
                binding?.noList?.visibility = View.GONE
                binding?.fieldLoading?.visibility = View.GONE
                binding?.fieldList?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun setPickListener(listener: PickListener?) {
        pickListener = listener
    }

    fun interface PickListener {
        @Throws(JSONException::class)
        fun onPickClicked(value: String, key: String)
    }

    interface DismissListener {
        fun dismiss()
    }

    /**
     * search receives only non-empty query text, and updateOriginalData receives a copy of
     * originalData once the query is cleared.
     */
    interface PickSearchCallback {
        var originalData: LinkedHashMap<String, String>?
        fun updateOriginalData(data: LinkedHashMap<String, String>?)
        fun search(query: String)
    }

}
