/*
 * Shows a "create report" dialog in which the user must pick one service appointment before
 * proceeding, then hands the chosen record to the listener. Construction starts a background fetch
 * of recent appointments and builds and shows the dialog. Tapping the spinner opens a bottom-sheet
 * picker with a debounced name search. Both the fetch and the search go through fetchItems, which
 * caches results in searchResults and allItems. A pick in the sheet sets selectedItem, which the
 * proceed button later reads.
 */
package app.servicereport

import android.annotation.SuppressLint
import app.notes.KeyboardUtils.hideKeyboard
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.example.dynamicfields.databinding.FilterMultipickBottomsheetBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.notes.KeyboardUtils
import app.notes.ViewUtils
import app.strings.ModulesSingleton
import app.ui.binding2.LinkServiceGarteLorPopupBinding
import app.analytics3.ZennonixTracker
import trips.start.TripsStartAlert.AppointmentsRecyclerAdapter
import request.FlagRequest
import app.callback.ResultCallback
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * All work happens in the constructor, so creating an instance immediately shows the dialog; set
 * listener right after construction so proceed has someone to notify.
 */
class ServiceReportCreateAlert(  val activity: FragmentActivity, val parentView  : View) {

    val dialogBuilder = AlertDialog.Builder(activity)
    var dialog: AlertDialog? = null
    private val bottomSheetDialog = BottomSheetDialog(activity)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The pending debounced search, kept so that the next keystroke can cancel it before it runs.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Assigned only inside showFieldPicker; the text watcher and the sheet callback read it, and
     * both exist only after that assignment.
     */
    private lateinit var behavior  : BottomSheetBehavior<View>
    private var bottomSheetBinding: FilterMultipickBottomsheetBinding? = null
    private var rootBinding : LinkServiceGarteLorPopupBinding ? = null
    private var adapter: AppointmentsRecyclerAdapter ? = null
    /**
     * Stays null until the first fetch finishes, whatever its outcome. The picker uses null here
     * to mean "still loading" and keeps the spinner showing. After that it holds the most recent
     * result, filtered or not.
     */
    private var searchResults: JSONArray? = null
    /**
     * Only an unfiltered fetch that returns at least one row replaces this list. An empty or
     * failed fetch leaves the previous list in place. It seeds the adapter each time the picker
     * opens.
     */
    private var allItems = JSONArray()
    /**
     * The appointment chosen in the picker. Proceed refuses to continue while this is null.
     */
    private var selectedItem: JSONObject ? = null
    /**
     * Kept so that reopening the picker can detach the previous callback before attaching a new
     * one.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    var listener: OnItemSelectedListener? = null

    init {
        try{
            // The initial fetch runs off the calling thread so that building the dialog is not
            // delayed. Its result lands in allItems and searchResults inside fetchItems.
            val fetchExecutor = Executors.newSingleThreadExecutor()
            fetchExecutor.submit {

                // If the picker has not been opened yet, bottomSheetBinding and adapter are null
                // and these ?. calls do nothing. The cached arrays still fill, and showFieldPicker
                // reads them later.
                fetchItems(null, object : ResultCallback<JSONArray> {
                    override fun onSuccess(data: JSONArray) {
                        if (data.length() == 0) {
                            bottomSheetBinding?.noList?.visibility = VISIBLE
                            bottomSheetBinding?.fieldListRecycler?.visibility = GONE
                            bottomSheetBinding?.fieldLoading?.visibility = GONE
                        } else {
                            bottomSheetBinding?.noList?.visibility = GONE
                            bottomSheetBinding?.fieldLoading?.visibility = GONE
                            bottomSheetBinding?.fieldListRecycler?.visibility = VISIBLE
                            adapter?.setDataSource(data)
                        }
                    }

                    override fun onError(error: ZennonixTracker) {

                    }
                })

            }
            // shutdown lets the already submitted fetch finish but accepts no further tasks, so
            // the executor's thread ends once that fetch completes.
            fetchExecutor.shutdown()

            rootBinding = LinkServiceGarteLorPopupBinding.inflate(activity.layoutInflater)

            val res = FSM.getApplicationInstance().resources
            rootBinding!!.alertImg.setImageDrawable(
                ResourcesCompat.getDrawable(
                    res,
                    R.drawable.create_report_icon,
                    null
                )
            )
            rootBinding!!.head.text = StringUtils.getStringValue(FSM.getApplicationInstance(),R.string.common_action_record_create,
                ModulesSingleton.getModuleName("Service_Reports",true))

            rootBinding!!.desc.visibility = GONE
            rootBinding!!.summary.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_select_field,ModulesSingleton.getModuleName("Service_Appointments",true))
            rootBinding!!.proceed.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_proceed)


            // Without a selection this shows a toast and returns, leaving the dialog open.
            // Otherwise it passes the full appointment JSON to the listener and closes the dialog.
            rootBinding?.proceed?.setOnClickListener {view->
                if(selectedItem==null){
                    activity.hideKeyboard()
                    Toast.makeText(activity, StringUtils.getStringValue(FSM.getApplicationInstance(),R.string.form_info_select_a_item,ModulesSingleton.getModuleName("Service_Appointments",true)), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                listener?.onItemSelected(selectedItem)
                activity.hideKeyboard()
                dialog?.dismiss()
            }

            dialogBuilder.setView(rootBinding?.root)
            dialogBuilder.setCancelable(true)
            dialog = dialogBuilder.create()
            dialog!!.setCanceledOnTouchOutside(true)
            ViewUtils.clearWindowBackground(dialog!!)

            rootBinding?.cancel?.setOnClickListener {
                dialog!!.dismiss()
            }

            dialog!!.show()
            // Every way the dialog can close triggers this: proceed, cancel, back, or a touch
            // outside. So the keyboard is always hidden on close.
            dialog!!.setOnDismissListener { dialog ->
                activity.hideKeyboard()
            }

            rootBinding?.spinner?.setOnClickListener {
                showFieldPicker(rootBinding?.spinner!!)
            }
        }catch (e: Exception){
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Builds the appointment query and runs it through the use-case handler. Every path calls
     * callback.onSuccess: a failure, an exception or an empty response each deliver an empty
     * JSONArray, so callers' onError bodies are never reached from here. searchResults is always
     * updated before the callback fires.
     */
    private fun fetchItems(searchText: String?, callback: ResultCallback<JSONArray>) {
        val callerId = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val request: FlagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
            .setDisplayText("ONLINE_ONLY").build()
        val fetchRelatedList: FetchRelatedList = FetchRelatedList()
        // Default query: all appointments with a name, newest first. It is used when searchText is
        // null or empty.
        var query = "select Name,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Service_Appointments where Name is not null order by Created_Time desc"

        if (searchText != null && searchText.isNotEmpty()) {
            // a single quote would end the string literal of the query
            val likeText = searchText.replace("'", "")
            // Substring match on Name. For example, the input ab'c becomes like '%abc%'.
            query = "select Name,Owner,Type,Company.Company_Name,Contact.Full_Name,Status,Summary,Billing_Status from Service_Appointments where Name like '%$likeText%' order by Created_Time desc"
        }


        callerId.execute(fetchRelatedList,request,  FetchRelatedList.FetchRelatedListRequest(query, "Service_Appointments" ),
            object: UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
                override fun onSuccess(response: FetchRelatedList.FetchRelatedListResponse?) {
                    try{
                        val appointments = response?.events
                        if(appointments!=null && appointments.length()>0){
                            searchResults = appointments
                            // Only unfiltered results refresh allItems, so the list shown when the
                            // picker opens never carries a search filter.
                            if (searchText == null || searchText.isEmpty()){
                                allItems = appointments
                            }
                            callback.onSuccess(appointments)
                        }else{
                            searchResults = JSONArray()
                            callback.onSuccess(JSONArray())
                        }

                    }catch (e: Exception){
                        ZennonixTracker.delegate.e(e)
                        searchResults = JSONArray()
                        callback.onSuccess(JSONArray())
                    }

                }
                override fun onError(errorResponse: ZennonixTracker) {
                    searchResults = JSONArray()
                    callback.onSuccess(JSONArray())
                }
            })
    }

    /**
     * Builds a fresh sheet layout and adapter on every call but reuses the single
     * bottomSheetDialog. Selecting a row writes selectedItem and the label into feildView.
     */
    @SuppressLint("SetTextI18n")
    private fun showFieldPicker(feildView: TextView) {
        try{
            bottomSheetBinding = FilterMultipickBottomsheetBinding.inflate(activity.layoutInflater)


            bottomSheetBinding?.fieldLoading?.visibility = View.VISIBLE

            adapter = AppointmentsRecyclerAdapter(activity, "Service_Appointments", allItems)
            // Highlights the previous choice when the picker is reopened. If that record has no
            // "id", getString throws, the outer catch logs it, and the sheet is not shown.
            if(selectedItem!=null){
                adapter?.setSelectedId(selectedItem!!.getString("id"))
            }
            adapter?.setItemClickListener { position, selectedObject ->
                selectedItem = selectedObject
                try{
                    val name = selectedObject.getString("Name")
                    val summary = selectedObject.optString("Summary")
                    // For Name "SA-1" and Summary "Leak" the label is "SA-1 | Leak". optString
                    // returns an empty string when Summary is absent, which gives just "SA-1".
                    feildView.text = if(summary.isNullOrEmpty()) name else name + " | "+selectedObject.getString("Summary")
                    bottomSheetDialog.dismiss()
                }catch (e: Exception){
                    ZennonixTracker.delegate.e(e)
                }
            }


            bottomSheetBinding?.searchField?.hint = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_search_by_name)
            bottomSheetBinding?.searchField?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Clearing the text when the sheet hides also fires this watcher. Returning
                    // early while hidden stops that clear from re-expanding the sheet.
                    if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) return
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    // While searching, the sheet is stretched to the parent's height. The
                    // hidden-state callback resets this to 0.
                    bottomSheetBinding?.root?.minimumHeight = parentView.height
                    bottomSheetBinding?.closeSheet?.visibility = VISIBLE
                }

                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {}

                override fun afterTextChanged(query: Editable) {
                    // Same guard: the setText("") done on hide must not start a search.
                    if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) return

                    // Debounce. Each keystroke cancels the pending search and schedules a new one
                    // 400 ms later. Typing "abc" quickly therefore sends one query, for "abc".
                    searchRunnable?.let { handler.removeCallbacks(it) }
                    searchRunnable = Runnable {
                        try {
                            bottomSheetBinding?.fieldListRecycler?.visibility = View.INVISIBLE
                            bottomSheetBinding?.fieldLoading?.visibility = View.VISIBLE
                            bottomSheetBinding?.noList?.visibility = View.GONE
                            if(query.isNotEmpty() && query.length >0){
                                // A non-empty query shows the trailing close icon. The else branch
                                // shows only the search icon.
                                bottomSheetBinding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, R.drawable.close_sheet, 0)
                                fetchItems(query.toString(), object : ResultCallback<JSONArray> {
                                    override fun onSuccess(filteredResponse: JSONArray) {
                                        if (filteredResponse.length() == 0) {
                                            bottomSheetBinding?.noList?.visibility = VISIBLE
                                            bottomSheetBinding?.fieldListRecycler?.visibility = GONE
                                            bottomSheetBinding?.fieldLoading?.visibility = GONE
                                        } else {
                                            bottomSheetBinding?.noList?.visibility = GONE
                                            bottomSheetBinding?.fieldLoading?.visibility = GONE

                                            bottomSheetBinding?.fieldListRecycler?.visibility = VISIBLE
                                            adapter?.setDataSource(filteredResponse)
                                        }

                                    }

                                    override fun onError(error: ZennonixTracker) {

                                    }

                                })
                            }else{
                                bottomSheetBinding?.searchField?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.search_icon, 0, 0, 0)
                                // With an empty query, fetchItems runs the default query and
                                // refreshes allItems. It sets searchResults before calling back,
                                // so reading searchResults here gives the same rows as data.
                                fetchItems(query.toString(), object : ResultCallback<JSONArray> {
                                    override fun onSuccess(data: JSONArray) {
                                        if(searchResults == null){
                                            searchResults = JSONArray()
                                        }

                                        val resArray = searchResults!!
                                        if (resArray.length() == 0) {
                                            bottomSheetBinding?.noList?.visibility = VISIBLE
                                            bottomSheetBinding?.fieldListRecycler?.visibility = GONE
                                            bottomSheetBinding?.fieldLoading?.visibility = GONE
                                        } else {
                                            bottomSheetBinding?.noList?.visibility = GONE
                                            bottomSheetBinding?.fieldLoading?.visibility = GONE
                                            bottomSheetBinding?.fieldListRecycler?.visibility = VISIBLE
                                            adapter?.setDataSource(searchResults!!)
                                        }
                                    }

                                    override fun onError(error: ZennonixTracker) {

                                    }

                                })
                            }

                        }catch (e: Exception){
                            ZennonixTracker.delegate.e(e)
                        }

                    }
                    handler.postDelayed(
                        searchRunnable!!,
                        400
                    )
                }
            })

            bottomSheetBinding?.root?.isClickable = true
            bottomSheetBinding?.closeSheet?.visibility = GONE
            bottomSheetBinding?.fieldListRecycler?.adapter = adapter
            bottomSheetBinding?.fieldListRecycler?.isNestedScrollingEnabled = true
            bottomSheetBinding?.fieldListRecycler?.isNestedScrollingEnabled = false
            bottomSheetBinding?.save?.visibility = GONE
            bottomSheetBinding?.searchField?.clearFocus()
            bottomSheetBinding?.head?.text = StringUtils.getStringValue(FSM.getApplicationInstance(),
                R.string.common_action_choose_filter_field,
                ModulesSingleton.getModuleName("Service_Appointments", true)
            )
            bottomSheetBinding?.recyclerSpace?.visibility = VISIBLE
            // A non-null searchResults means the first fetch has finished, so the loading view can
            // be hidden now. Otherwise it stays visible until the constructor's fetch callback
            // switches the views.
            if (searchResults != null) {
                if (allItems.length() == 0) {
                    bottomSheetBinding?.noList?.visibility = VISIBLE
                    bottomSheetBinding?.fieldListRecycler?.visibility = GONE
                } else {
                    bottomSheetBinding?.noList?.visibility = GONE
                    bottomSheetBinding?.fieldListRecycler?.visibility = VISIBLE
                }
                bottomSheetBinding?.fieldLoading?.visibility = GONE
            }
            bottomSheetBinding?.searchLay?.visibility = VISIBLE
            bottomSheetBinding?.closeSheet?.setOnClickListener {
                bottomSheetDialog.dismiss()
            }

            bottomSheetBinding?.root?.let { bottomSheetDialog.setContentView(it) }
            bottomSheetDialog.setCancelable(true)
            bottomSheetDialog.setCanceledOnTouchOutside(true)

            // The behavior belongs to the sheet container that setContentView placed the layout
            // in, which is why it must be read after that call.
            behavior = BottomSheetBehavior.from(bottomSheetBinding?.root?.parent as View)
            // Without this removal, each reopen would stack another callback on the same dialog's
            // behavior.
            sheetCallback?.let { behavior.removeBottomSheetCallback(it) }
            sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    try{
                        // This is the state that is requested just before the sheet is shown. The
                        // close button appears only once the sheet fills the parent's full height.
                        if (newState == 3) {
                            if (bottomSheet.height >= parentView.height) {
                                bottomSheetBinding?.closeSheet?.visibility = VISIBLE
                            } else {
                                bottomSheetBinding?.closeSheet?.visibility = GONE
                            }
                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            activity.hideKeyboard()
                            bottomSheetBinding?.searchField?.setText("")
                            bottomSheet.minimumHeight = 0
                            return
                        } else {
                            bottomSheetBinding?.closeSheet?.visibility = GONE
                        }
                    }catch (e: Exception){
                        ZennonixTracker.delegate.e(e)
                    }

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
            behavior.addBottomSheetCallback(sheetCallback!!)
            bottomSheetBinding?.closeSheet?.visibility = VISIBLE

            // The expanded state is requested before show(), so the sheet opens fully rather than
            // at its peek height.
            behavior.setState(3)

            bottomSheetDialog.show()
        }catch (e: Exception){
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Called from proceed with the selected appointment JSON. The parameter is never null there,
     * because proceed returns early when nothing is selected.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: JSONObject?)
    }

}
