/*
 * Shows a dialog for choosing a work order before creating a record of the given module, with a
 * bottom sheet that lists and searches work orders. The constructor builds and shows the dialog
 * and starts an unfiltered fetch of work orders. Tapping the spinner opens the sheet, where typing
 * runs a debounced query through fetchWorkOrders and a tap on a row stores the item in
 * selectedItem and writes its label into the spinner. Proceed passes selectedItem to the listener
 * only when one was picked. allItems and searchResults are shared between the fetch callbacks and
 * the sheet, so whichever fetch finished last decides what the sheet shows.
 */
package workorder.invoice

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.notes.KeyboardUtils
import app.notes.ViewUtils
import app.strings.ModulesSingleton
import app.ui.binding2.LinkServiceGarteLorPopupBinding
import app.callback.ResultCallback
import com.example.dynamicfields.databinding.FilterMultipickBottomsheetBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import androidx.core.content.res.ResourcesCompat
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import picker.RecordPicker
import java.util.concurrent.Executors

/**
 * Work is driven entirely from the constructor, so creating an instance shows the dialog at once;
 * module is compared with "Service_Appointments" to pick the icon and the query filter.
 */
class InvoiceCreateAlert(
    val activity: FragmentActivity,
    val parentView: View,
    val module: String
) {
    val dialogBuilder = AlertDialog.Builder(activity)
    private var binding: FilterMultipickBottomsheetBinding? = null
    /**
     * One sheet dialog is kept for the instance's lifetime, while its content binding and adapter
     * are rebuilt on every showFieldPicker call.
     */
    private val bottomSheet = BottomSheetDialog(activity)
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>

    /**
     * Tied to the main looper so the debounced search runnable touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the last scheduled search so the next keystroke can cancel it before posting a new
     * one.
     */
    private var pendingSearch: Runnable? = null
    private var adapter: RecordPicker.AppointmentsRecyclerAdapter? = null
    /**
     * Replaced only by an unfiltered fetch that returns rows, so search results never overwrite
     * it; it seeds each new adapter.
     */
    private var allItems: JSONArray = JSONArray()
    /**
     * Stays null until the first fetch completes; showFieldPicker reads null as still loading and
     * an empty array as nothing found.
     */
    private var searchResults: JSONArray? = null
    private var mainBinding: LinkServiceGarteLorPopupBinding? = null
    var dialog: AlertDialog? = null

    /**
     * Set by a row tap and read by Proceed; a non-null value also marks the matching row when the
     * sheet is reopened.
     */
    private var selectedItem: JSONObject? = null

    private var listener: ItemSelectListener? = null

    fun setListener(listener: ItemSelectListener) {
        this.listener = listener
    }

    /**
     * A fun interface so callers can pass a lambda to setListener.
     */
    fun interface ItemSelectListener {
        fun onItemSelected(item: JSONObject?)
    }

    /**
     * Every step is inside one try, so a failure is logged and the constructor returns without
     * showing the dialog.
     */
    init {
        try {
            // The single-thread executor runs the initial fetch off the caller's thread; shutdown
            // still lets the submitted task finish and only refuses new tasks.
            Executors.newSingleThreadExecutor().apply { submit { loadInitialItems() }; shutdown() }
            mainBinding = LinkServiceGarteLorPopupBinding.inflate(activity.layoutInflater)

            // Service appointments get a different icon; every other module falls through to the
            // report icon.
            if (module == "Service_Appointments") {
                mainBinding!!.alertImg.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.getApplicationInstance().resources,
                        R.drawable.complete_sa_icon,
                        null
                    )
                )
            } else {
                mainBinding!!.alertImg.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.getApplicationInstance().resources,
                        R.drawable.create_report_icon,
                        null
                    )
                )
            }

            mainBinding!!.head.setText(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_record_create,
                    ModulesSingleton.getModuleName(
                        module,
                        true
                    )
                )
            )
            // The description line is not used by this dialog, so it is removed from layout rather
            // than left blank.
            mainBinding!!.desc.visibility = View.GONE
            mainBinding!!.summary.setText(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_select_field,
                    ModulesSingleton.getModuleName("Work_Orders", true)
                )
            )

            mainBinding!!.proceed.setText(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_proceed
                )
            )

            mainBinding?.proceed?.setOnClickListener { view ->
                confirmSelection(view)
            }

            dialogBuilder.setView(mainBinding?.root)
            dialogBuilder.setCancelable(true)
            // setCancelable on the builder covers back presses, and setCanceledOnTouchOutside on
            // the created dialog covers taps outside it.
            dialog = dialogBuilder.create()
            dialog!!.setCanceledOnTouchOutside(true)
            ViewUtils.clearWindowBackground(dialog!!)

            mainBinding?.cancel?.setOnClickListener { view ->
                cancelDialog(view)
            }

            dialog!!.show()

            // Whether the dialog ends by Proceed, Cancel, back or an outside tap, this listener
            // hides the keyboard.
            dialog?.setOnDismissListener { dialog ->
                onDialogDismissed(dialog)
            }

            mainBinding?.spinner?.setOnClickListener { view -> onFieldPickerClicked(view) }

        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Builds the spinner label from the tapped row; for Name "WO-1" and Summary "Pump" it shows
     * "WO-1 | Pump", and when Summary is absent optString gives "" so only "WO-1" is shown.
     */
    private fun bindSelection(titleView: TextView, position: Int, item: JSONObject) {
        try {
            selectedItem = item
            // getString throws if the row has no Name; the catch logs it after selectedItem was
            // already set, and the sheet stays open.
            val name = item.getString("Name")

            // Check if Summary exists and is not empty
            val summary = item.optString("Summary")
            val text =
                if (!summary.isNullOrEmpty()) "$name | ${item.getString("Summary")}" else name

            titleView.text = text
            bottomSheet.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    private fun dismissSheet(view: View) {
        bottomSheet.dismiss()
    }

    /**
     * Unfiltered fetch started by the constructor; its result updates the sheet only if a sheet
     * binding and adapter already exist, and it also fills allItems through fetchWorkOrders.
     */
    private fun loadInitialItems() {
        fetchWorkOrders(null, object : ResultCallback<JSONArray> {
            override fun onSuccess(nodes: JSONArray) {
                if (nodes.length() == 0) {
                    binding?.noList?.visibility = View.VISIBLE
                    binding?.fieldListRecycler?.visibility = View.GONE
                    binding?.fieldLoading?.visibility = View.GONE
                } else {
                    binding?.noList?.visibility = View.GONE
                    binding?.fieldLoading?.visibility = View.GONE
                    binding?.fieldListRecycler?.visibility = View.VISIBLE
                    adapter?.setDataSource(nodes)
                }
            }

            override fun onError(errorResponse: ZennonixTracker?) {}
        })
    }

    /**
     * Without a selection a toast asks the user to pick a work order and the dialog stays open;
     * with one, the listener is called before the dialog is dismissed.
     */
    private fun confirmSelection(view: View) {
        val item = selectedItem
        if (item == null) {
            KeyboardUtils.run { activity.hideKeyboard() }
            Toast.makeText(
                activity, StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.form_info_select_a_item,
                    ModulesSingleton.getModuleName("Work_Orders", true)
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        listener?.onItemSelected(item)
        KeyboardUtils.run { activity.hideKeyboard() }
        dialog?.dismiss()
    }

    private fun cancelDialog(view: View) {
        dialog!!.dismiss()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        KeyboardUtils.run { activity.hideKeyboard() }
    }

    /**
     * Asserts the spinner exists, since the picker writes the chosen label into it.
     */
    private fun onFieldPickerClicked(view: View) {
        showFieldPicker(mainBinding?.spinner!!)
    }

    /**
     * Queries work orders and reports rows through callback.onSuccess on every path, including
     * errors and exceptions, so callers' onError is never reached from here.
     */
    fun fetchWorkOrders(query: String?, callback: ResultCallback<JSONArray>) {
        val useCaseHandler: UseCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val requestValue: FlagRequest = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        val fetchUseCase = FetchRelatedList()

        // Escape quotes so the search text cannot break out of the query literal
        val safeQuery = query?.replace("\\", "\\\\")?.replace("'", "\\'")

        // Four query variants: a non-empty query filters with a LIKE on Name, an empty or null one
        // asks for any non-null Name, and Service_Appointments adds Status = 'New' to both; for
        // "WO" in that module the filter is Name like '%WO%' and Status = 'New'.
        val finalQuery =
            if (module == "Service_Appointments") {
                if (query != null && query.isNotEmpty()) {
                    "select Name,Priority,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Work_Orders " +
                            "where Name like '%$safeQuery%' and Status = 'New' " +
                            "order by Created_Time desc"
                } else {
                    "select Name,Priority,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Work_Orders " +
                            "where Name is not null and Status = 'New' " +
                            "order by Created_Time desc"
                }
            } else {
                if (query != null && query.isNotEmpty()) {
                    "select Name,Priority,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Work_Orders " +
                            "where Name like '%$safeQuery%' " +
                            "order by Created_Time desc"
                } else {
                    "select Name,Priority,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Work_Orders " +
                            "where Name is not null " +
                            "order by Created_Time desc"
                }
            }


        val fetchReload = FetchRelatedList.FetchRelatedListRequest(
            finalQuery,
            "Work_Orders"
        )
        useCaseHandler.execute(
            fetchUseCase, requestValue, fetchReload,
            object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse?> {
                override fun onSuccess(response: FetchRelatedList.FetchRelatedListResponse?) {
                    try {
                        val nodes: JSONArray? = response?.getEvents()
                        // A null or empty response is sent on as a fresh empty array, so
                        // searchResults is never left holding a previous search's rows.
                        if (nodes != null && nodes.length() > 0) {
                            searchResults = nodes
                            // Only an unfiltered fetch refreshes allItems.
                            if (query.isNullOrEmpty()) {
                                allItems = nodes
                            }
                            callback.onSuccess(nodes)
                        } else {
                            searchResults = JSONArray()
                            callback.onSuccess(JSONArray())
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                        searchResults = JSONArray()
                        callback.onSuccess(JSONArray())
                    }
                }

                // Errors are reported as an empty result, which the sheet shows as the no-list
                // state.
                override fun onError(errorResponse: ZennonixTracker) {
                    searchResults = JSONArray()
                    callback.onSuccess(JSONArray())
                }
            }
        )
    }

    /**
     * Each call inflates a fresh sheet layout and an adapter seeded with allItems, then wires
     * search, the close button and the state callback before showing the sheet expanded.
     */
    fun showFieldPicker(titleView: TextView) {
        try {
            binding = FilterMultipickBottomsheetBinding.inflate(activity.layoutInflater)
            binding?.fieldLoading?.visibility = View.VISIBLE
            adapter = RecordPicker.AppointmentsRecyclerAdapter(
                activity,
                "Work_Orders",
                allItems
            )

            // Highlights the earlier choice; a selected item without "id" makes getString throw,
            // and the outer catch then logs it and skips showing the sheet.
            selectedItem?.let { adapter?.setSelectedId(it.getString("id")) }

            adapter?.setItemClickListener { position, item ->
                bindSelection(titleView, position, item)
            }
            binding?.searchField?.setHint(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_search_by_name
                )
            )
            binding?.searchField?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Expands the sheet and stretches its content to the parent's height as soon
                    // as typing starts, so results have room above the keyboard.
                    bottomBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                    binding?.root?.setMinimumHeight(parentView.height)
                    binding?.closeSheet?.visibility = View.VISIBLE
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable) {
                    // Hiding the sheet clears the search text, which fires this watcher; the state
                    // check keeps that reset from starting a fetch.
                    if (bottomBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        // Debounce searches while the user is typing
                        pendingSearch?.let { handler.removeCallbacks(it) }
                        // With the 400 ms delay below, typing "abc" with shorter gaps cancels the
                        // runnables for "a" and "ab", leaving one fetch for "abc".
                        pendingSearch = Runnable {
                            try {
                                binding?.fieldListRecycler?.visibility = View.INVISIBLE
                                binding?.fieldLoading?.visibility =
                                    View.VISIBLE
                                binding?.noList?.visibility = View.GONE

                                // Non-empty text adds a close drawable at the end of the field and
                                // runs a filtered search.
                                if (editable.isNotEmpty()) {
                                    binding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        R.drawable.search_icon,
                                        0,
                                        R.drawable.close_sheet,
                                        0
                                    )


                                    fetchWorkOrders(
                                        editable.toString(),
                                        object : ResultCallback<JSONArray> {
                                            override fun onSuccess(nodes: JSONArray) {
                                                if (nodes.length() == 0) {
                                                    binding?.noList?.visibility = View.VISIBLE
                                                    binding?.fieldListRecycler?.visibility =
                                                        View.GONE
                                                    binding?.fieldLoading?.visibility =
                                                        View.GONE
                                                } else {
                                                    binding?.noList?.visibility = View.GONE
                                                    binding?.fieldLoading?.visibility =
                                                        View.GONE
                                                    binding?.fieldListRecycler?.visibility =
                                                        View.VISIBLE
                                                    adapter?.setDataSource(nodes)
                                                }
                                            }

                                            override fun onError(errorResponse: ZennonixTracker?) {}
                                        })
                                } else {
                                    // Cleared text drops the end drawable and refetches the full
                                    // list.
                                    binding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        R.drawable.search_icon, 0, 0, 0
                                    )
                                    fetchWorkOrders(
                                        editable.toString(),
                                        object : ResultCallback<JSONArray> {
                                            override fun onSuccess(nodes: JSONArray) {
                                                // fetchWorkOrders sets searchResults before calling
                                                // back, so here it holds the rows from this
                                                // unfiltered fetch; the null check only guards the
                                                // following non-null assertion.
                                                if (searchResults == null) {
                                                    searchResults = JSONArray()
                                                }

                                                if (searchResults!!.length() == 0) {
                                                    binding?.noList?.visibility =
                                                        View.VISIBLE
                                                    binding?.fieldListRecycler?.visibility =
                                                        View.GONE
                                                } else {
                                                    binding?.noList?.visibility = View.GONE
                                                    binding?.fieldListRecycler?.visibility =
                                                        View.VISIBLE
                                                    adapter?.setDataSource(searchResults!!)
                                                }
                                            }

                                            override fun onError(errorResponse: ZennonixTracker?) {}
                                        })
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                        }
                        handler.postDelayed(pendingSearch!!, 400)
                    }
                }
            })

            binding?.root?.isClickable = true
            binding?.closeSheet?.setVisibility(View.GONE)
            binding?.fieldListRecycler?.apply {
                // Qualified with the outer class because inside apply a bare adapter would resolve
                // to the RecyclerView's own adapter property.
                this.adapter = this@InvoiceCreateAlert.adapter
                this.isNestedScrollingEnabled = true
            }
            binding?.fieldListRecycler?.isNestedScrollingEnabled = false
            binding?.save?.visibility = View.GONE
            binding?.searchField?.clearFocus()
            binding?.head?.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(), R.string.common_action_choose_filter_field,
                ModulesSingleton.getModuleName("Work_Orders", true)
            )
            binding?.recyclerSpace?.setVisibility(View.VISIBLE)

            // When no fetch has finished yet searchResults is null, this block is skipped and the
            // loading indicator set earlier stays visible.
            searchResults?.let {
                if (it.length() == 0) {
                    binding?.noList?.visibility = View.VISIBLE
                } else {
                    binding?.noList?.visibility = View.GONE
                    binding?.fieldListRecycler?.visibility = View.VISIBLE
                }
                binding?.fieldLoading?.visibility = View.GONE
            }

            binding?.searchLay?.visibility = View.VISIBLE
            binding?.closeSheet?.setOnClickListener { view -> dismissSheet(view) }

            // The content view must be set before the behaviour lookup below, because its parent
            // is the sheet container that BottomSheetBehavior.from expects.
            binding?.root?.let { bottomSheet.setContentView(it) }
            bottomSheet.setCancelable(true)
            bottomSheet.setCanceledOnTouchOutside(true)

            bottomBehaviour =
                BottomSheetBehavior.from(binding!!.root.parent as View)
            bottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    try {
                        // Collapsed, dragging or settling states hide the close button; expanded
                        // shows it only when the sheet is at least as tall as parentView.
                        if (newState != BottomSheetBehavior.STATE_EXPANDED && newState != BottomSheetBehavior.STATE_HIDDEN) {
                            binding?.closeSheet?.setVisibility(View.GONE)
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            if (bottomSheet.height >= parentView.height) {
                                binding?.closeSheet?.visibility = View.VISIBLE
                            } else {
                                binding?.closeSheet?.visibility = View.GONE
                            }
                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Hiding resets the search; the text change reaches the watcher, but
                            // its hidden-state check keeps a fetch from starting.
                            KeyboardUtils.run { activity.hideKeyboard() }
                            binding?.searchField?.setText("")
                            // Here bottomSheet is the callback's view parameter, not the dialog
                            // field, so this resets the container's minimum height.
                            bottomSheet.setMinimumHeight(0)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
            })


            binding?.closeSheet?.visibility = View.VISIBLE

            // Expanded state is requested before show so the sheet opens fully instead of at its
            // peek height.
            bottomBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            bottomSheet.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }
}
