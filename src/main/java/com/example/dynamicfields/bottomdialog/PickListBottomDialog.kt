/*
 * Shows a bottom sheet listing pick values, returns the tapped item through a callback and can
 * filter the list through a delayed search. The constructor inflates the layout, reads the field's
 * data type from its JSON and wires item clicks and the search box, while show() builds a fresh
 * adapter, shows the dialog and attaches a sheet state listener. Typed text is sent to
 * searchCallback after a 400 ms pause, and results are expected back through updateSearchResult.
 * bottomBehaviour is assigned only inside show().
 */
package com.example.dynamicfields.bottomdialog

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding
import com.example.dynamicfields.utils.FormUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.json.JSONObject

class PickListBottomDialog(
    val activity: FragmentActivity,
    private val showSearch: Boolean?,
    private val pickListValues: LinkedHashMap<String, String>?,
    val header: String?,
    val parentView: View,
    val fieldJson: JSONObject?
) {
    /**
     * Created once per instance and reused by every show() call.
     */
    private val bottomSheetDialog = BottomSheetDialog(activity)
    private var viewBinding: PicklistBottomSheetBinding? = null
    private var listAdapter: PickListAdapter? = null
    /**
     * Assigned in show() after the dialog is shown, when the content root has a sheet parent; the
     * search watcher reads it.
     */
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>
    /**
     * Kept so a repeated show() can remove the earlier listener before adding a new one, which
     * stops state changes from being handled twice.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var searchRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the posted search runnable updates views on the UI thread.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    private var clickDebounce = ClickDebounce()
    /**
     * Copied into the adapter's selectedPickId by show(), so it must be set before show() is
     * called.
     */
    var selectedPick: String? = null
    var itemWithColor: HashMap<String, String>? = null
    var dismissCallback: OnDismissClickCallback? = null
    var pickCallback: OnPickClickCallback? = null
    var searchCallback: OnSearchPickCallback? = null
    var dataType: String? = null
    /**
     * When true, show() calls setValueAsKey on the new adapter.
     */
    var adapterValueKeySwitch: Boolean = false

    init {
        try {
            viewBinding = PicklistBottomSheetBinding.inflate(activity.layoutInflater)
            fieldJson?.let { json ->
                dataType = json.optString("fsm_data_type")
                if (dataType.isNullOrEmpty()) {
                    dataType = json.optString("data_type")
                }
                // The comparison ignores case, so "PickList" also loads the colour map.
                if (dataType.equals("picklist", true)) {
                    val item = FormUtil.getPickListWithColor(json)
                    if (item != null) {
                        itemWithColor = item
                    }
                }
            }
            viewBinding?.fieldList?.setOnItemClickListener { parent, view, position, id ->
                clickDebounce.performClick {
                    try {
                        // listAdapter is set in show(); if it is still null here, the !! throws
                        // and the catch below logs it.
                        val pickedItem = listAdapter!!.getItem(position)
                        val pickedValue = listAdapter!!.getValue(position)
                        pickCallback?.onPickClicked(pickedItem, pickedValue)
                        bottomSheetDialog.dismiss()
                    } catch (e: Exception) {
                        ErrorResponse.printErrorResponse(e)
                    }
                }
            }
            viewBinding?.searchField?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Each edit keeps the sheet at the parent's height while results change; the
                    // hidden state resets it to 0.
                    viewBinding?.root?.minimumHeight = parentView.height
                    viewBinding?.closeSheet?.visibility = View.VISIBLE
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // Clearing the text on STATE_HIDDEN also fires this watcher; this check stops
                    // that clear from posting a reload after the sheet has closed.
                    if (bottomBehaviour.state != BottomSheetBehavior.STATE_HIDDEN) {
                        // Cancels the pending search, so only the last edit within 400 ms runs;
                        // typing "a" then "ab" 100 ms apart searches only "ab".
                        searchRunnable?.let { searchHandler.removeCallbacks(it) }
                        // Debounce the search while the user is typing
                        searchRunnable = Runnable {
                            try {
                                viewBinding?.fieldList?.visibility = View.GONE
                                // The loader stays visible until updateSearchResult replaces it.
                                viewBinding?.fieldLoading?.visibility = View.VISIBLE
                                viewBinding?.noList?.visibility = View.GONE
                                if (s.isNotEmpty()) {
                                    searchCallback?.search(s.toString())
                                } else {
                                    // An empty query restores the list stored by show() and passes
                                    // a copy of that map, not the stored map itself.
                                    val original = searchCallback?.getOriginalData()
                                    if (original != null) {
                                        searchCallback?.updateOriginalData(LinkedHashMap<String, String>(original))
                                    } else {
                                        viewBinding?.fieldList?.visibility = View.GONE
                                        viewBinding?.noList?.visibility = View.VISIBLE
                                    }
                                }
                            } catch (e: Exception) {
                                ErrorResponse.printErrorResponse(e)
                            }
                        }
                        searchHandler.postDelayed(searchRunnable!!, 400)
                    }
                }
            })
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    fun show() {
        try {
            // Each show builds a new adapter over a copy of pickListValues, so changes to the
            // adapter's data leave the caller's map untouched.
            listAdapter = PickListAdapter(
                activity,
                LinkedHashMap(pickListValues),
                dataType
            )
            selectedPick?.let { listAdapter!!.selectedPickId = it }
            if (adapterValueKeySwitch) {
                listAdapter!!.setValueAsKey()
            }
            listAdapter?.itemWithColor = itemWithColor
            viewBinding?.root?.isClickable = true
            viewBinding?.closeSheet?.visibility = View.GONE
            viewBinding?.fieldList?.adapter = listAdapter
            viewBinding?.save?.visibility = View.GONE
            viewBinding?.searchField?.clearFocus()
            viewBinding?.fieldList?.divider = null
            viewBinding?.head?.text = header

            if (pickListValues?.isEmpty() == true) {
                viewBinding?.noList?.visibility = View.VISIBLE
                viewBinding?.fieldList?.visibility = View.GONE
            } else {
                viewBinding?.noList?.visibility = View.GONE
                viewBinding?.fieldList?.visibility = View.VISIBLE
            }
            if (showSearch == true) {
                viewBinding?.searchLay?.visibility = View.VISIBLE
                searchCallback?.let {
                    // Stores the full list so that clearing the query can restore it; the hidden
                    // state sets it back to null.
                    it.setOriginalData(pickListValues)
                }
            } else {
                viewBinding?.searchLay?.visibility = View.GONE
            }
            viewBinding?.closeSheet?.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            viewBinding?.let { bottomSheetDialog.setContentView(it.root) }
            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            bottomSheetDialog.show()
            // The root's parent is the sheet container only after setContentView and show(), which
            // is why this call comes last.
            bottomBehaviour =
                BottomSheetBehavior.from(viewBinding?.root?.parent as View)
            sheetCallback?.let { bottomBehaviour.removeBottomSheetCallback(it) }
            sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    //showing the different states
                    try {
                        when (newState) {
                            // Hiding clears the query, resets both minimum heights, notifies
                            // dismissCallback and drops the stored original data.
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                viewBinding?.searchField?.setText("")
                                bottomSheet.minimumHeight = 0
                                viewBinding?.root?.minimumHeight = 0
                                dismissCallback?.dismiss()
                                if (searchCallback?.getOriginalData() != null) {
                                    searchCallback?.setOriginalData(null)
                                }
                            }

                            BottomSheetBehavior.STATE_EXPANDED -> {
                                when {
                                    // The close button appears only when the expanded sheet fills
                                    // the whole parent height.
                                    bottomSheet.height >= parentView.height -> {
                                        viewBinding?.closeSheet?.visibility = View.VISIBLE
                                    }

                                    else -> viewBinding?.closeSheet?.visibility = View.GONE
                                }
                            }

                            else -> viewBinding?.closeSheet?.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        ErrorResponse.printErrorResponse(e)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
            bottomBehaviour.addBottomSheetCallback(sheetCallback!!)
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * Receives results from the search implementation; null or empty input hides the loader and
     * shows the empty message instead of the list.
     */
    fun updateSearchResult(result: HashMap<String, String>?) {
        try {
            if (!result.isNullOrEmpty()) {
                // Copies the results into a LinkedHashMap, so the list follows the iteration order
                // of the incoming map.
                val data = LinkedHashMap(result)
                // Swaps the adapter's data only once show() has attached an adapter; the
                // visibility changes below run either way.
                if (viewBinding?.fieldList?.adapter != null) {
                    (viewBinding?.fieldList?.adapter as PickListAdapter).setDataSource(data)
                }
                viewBinding?.noList?.visibility = View.GONE
                viewBinding?.fieldLoading?.visibility = View.GONE
                viewBinding?.fieldList?.visibility = View.VISIBLE
            } else {
                viewBinding?.fieldLoading?.visibility = View.GONE
                viewBinding?.fieldList?.visibility = View.GONE
                viewBinding?.noList?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * A time gate: an action runs only if more than debounceTime has passed since the last action
     * that ran.
     */
    class ClickDebounce {
        private var lastClickTime: Long = 0
        private val debounceTime: Long = 500 // 500ms = 0.5 seconds

        fun performClick(action: () -> Unit) {
            val currentTime = System.currentTimeMillis()
            // Because the check is strictly greater, a tap exactly 500 ms after the last accepted
            // one is dropped; the first tap passes because lastClickTime starts at 0.
            if (currentTime - lastClickTime > debounceTime) {
                lastClickTime = currentTime
                action()
            }
        }
    }

    interface OnDismissClickCallback {
        fun dismiss()
    }

    /**
     * The implementer runs search, which should lead to updateSearchResult; the original data is
     * set by show(), read when the query is empty and cleared when the sheet hides.
     */
    interface OnSearchPickCallback {
        fun search(string: String)
        fun setOriginalData(data: LinkedHashMap<String, String>?)
        fun updateOriginalData(result: LinkedHashMap<String, String>?)
        fun getOriginalData(): LinkedHashMap<String, String>?
    }

    /**
     * Declared as a fun interface, so pickCallback can be set with a lambda.
     */
    fun interface OnPickClickCallback {
        fun onPickClicked(item: String, value: String)
    }
}
