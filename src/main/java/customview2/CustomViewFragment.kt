/*
 * Lets a user choose, order and save the extra fields shown on one module's list rows, beside
 * fixed default rows that can't be edited. onCreate starts a background load of the module's field
 * metadata into fieldJsonMap and fieldLabels, which are swapped in on the main thread.
 * onViewCreated fills the draggable FieldListAdapter from the activity-scoped FormViewModel, from
 * saved preferences or from built-in defaults. Two bottom sheets sit over the screen: one hosts
 * FieldPickerAdapter, a searchable multi-select list whose result replaces the adapter's array,
 * and one shows a preview card built from sample data. Saving writes the array as JSON text into
 * two preference entries keyed by module, then leaves the screen.
 */
package customview2

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.res.ResourcesCompat
import app.fields.ui.FormViewModel
import app.notes.AppointmentStatus
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.EdgeToEdgeUtil
import app.notes.FieldUtil2
import app.notes.KeyboardUtils
import app.notes.Pref
import app.notes.ViewUtils
import app.permissions.PermissionUtils
import app.strings.FieldsSingleton
import app.strings.PickListSingleton
import app.analytics3.ZennonixTracker
import app.ui.binding2.CustomListViewCreateBinding
import app.ui.binding2.TripLineViewBinding
import app.workorder.list.BaseViewHolder

import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.Company
import com.zoho.platform.fsm.data.model.entity.Product
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment
import com.zoho.platform.fsm.data.model.offline.source.sub.Lead
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner
import com.zoho.platform.fsm.data.model.offline.source.sub.Territory
import com.zoho.platform.fsm.data.model.responses.AssetList
import com.zoho.platform.fsm.data.model.responses.BaseModuleList
import com.zoho.platform.fsm.data.model.responses.CompanyList
import com.zoho.platform.fsm.data.model.responses.ContactList
import com.zoho.platform.fsm.data.model.responses.CrewList
import com.zoho.platform.fsm.data.model.responses.EquipmentsList
import com.zoho.platform.fsm.data.model.responses.EstimateList
import com.zoho.platform.fsm.data.model.responses.PaymentsList
import com.zoho.platform.fsm.data.model.responses.ProductList
import com.zoho.platform.fsm.data.model.responses.ReminderList
import com.zoho.platform.fsm.data.model.responses.RequestList
import com.zoho.platform.fsm.data.model.responses.RetainerInvoicesList
import com.zoho.platform.fsm.data.model.responses.ServiceReportsList
import com.zoho.platform.fsm.data.model.responses.TaskList
import com.zoho.platform.fsm.data.model.responses.TimeOffList
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.workorder.create.ItemTouchCallback

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import trips.list.TripsAdapter

/**
 * Fragment for managing custom list view configuration for a specific module.
 * Allows users to customize which fields appear in list views.
 */
class CustomViewFragment : Fragment() {

    /**
     * Both ViewModels live in the companion, so every instance of this fragment shares one
     * reference and the reference outlives the fragment. onCreate reassigns them each time a
     * fragment is created, so the most recently created instance decides which objects they point
     * to.
     */
    companion object {
        var listViewModel: FormViewModel? = null
        var scheduleViewModel: ScheduleViewModel? = null
    }

    // View binding
    private lateinit var viewBinding: CustomListViewCreateBinding

    // Module information
    private var moduleName: String? = null

    // RecyclerView drag support
    private var itemTouchHelper: ItemTouchHelper? = null

    // Save state
    var isCustomViewSaved = false

    // Bottom sheet behaviors
    private lateinit var bottomBehaviour: BottomSheetBehavior<RelativeLayout>
    /**
     * Both behaviors are lateinit and are created in onCreateView by setupFieldsSheet and
     * setupPreviewSheet. closeSheetsOutside and the open methods read them, and the touch observer
     * that reaches closeSheetsOutside is registered only in onViewCreated, after both exist.
     */
    private lateinit var previewBottomBehaviour: BottomSheetBehavior<RelativeLayout>

    // Search and UI handling
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the single search runnable still waiting on the handler. afterTextChanged removes it
     * before posting a new one, and that replacement is what turns every keystroke into one
     * delayed search.
     */
    private var pendingSearch: Runnable? = null

    // Adapters and helpers
    private var viewHelper: CustomListView? = null
    /**
     * Rebuilt every time the add-field sheet opens, so a picker's selection state lasts only while
     * that sheet is shown.
     */
    private var pickerAdapter: FieldPickerAdapter? = null
    /**
     * Owns the working field list as fieldsArray, which the preview, save, picker and reset paths
     * all read. It is null between onDestroyView and the next loadFieldList, and several callers
     * test for that.
     */
    private var fieldAdapter: FieldListAdapter? = null

    // Field data structures
    private var fieldJsonMap: LinkedHashMap<String, JSONObject> = LinkedHashMap()
    private var fieldLabels: LinkedHashMap<String, String> = LinkedHashMap()

    // Configuration limits
    private val baseMaxFieldCount = 10
    /**
     * Recomputed in loadFieldList as 10 minus the slots the fixed default rows take. For
     * Service_Appointments it becomes 8; for a generic module with two fixed data fields it
     * becomes 10 - (2 + 1) = 7.
     */
    private var maxFieldCount = baseMaxFieldCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // moduleName must be set before viewHelper is built and loadFields runs, since both read
        // it. Without a module argument neither happens, and the later `moduleName!!` calls throw
        // inside their try blocks, where the exceptions are only logged.
        arguments?.let {
            moduleName = it.getString("module").toString()
        }

        moduleName?.let {
            viewHelper = CustomListView(it, "CustomDefaultView")
            loadFields()
        }

        // Get shared ViewModel
        scheduleViewModel = ScheduleActivity.getViewModel(activity as ScheduleActivity)
        listViewModel = ViewModelProvider(requireActivity()).get(FormViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be inflated before the sheets are set up, because
        // BottomSheetBehavior.from reads the sheet roots from it.
        viewBinding = CustomListViewCreateBinding.inflate(inflater, container, false)
        setupToolbar()
        setupFieldsSheet()
        setupPreviewSheet()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edge-to-edge setup is wrapped so that a failure is only logged and the screen still gets
        // its listeners and field list below.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                viewBinding.displayLayout,
                viewBinding.viewStatusBarSpacer,
                null,
                listOf<ViewGroup>(viewBinding.toolbar, viewBinding.scrollview),
                listOf<ViewGroup>(viewBinding.bottomSheet.root, viewBinding.previewBottomSheet.root, viewBinding.bottomLay),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }

        // Listeners are attached before the list is built. Passing false lets getFieldsArray
        // prefer the ViewModel's unsaved list over saved preferences.
        setupClickListeners()
        loadFieldList(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter marks the list as unbuilt, so getFieldsArray's `fieldAdapter ==
        // null` test passes when the view is created again and the list is restored from the
        // ViewModel.
        fieldAdapter = null
    }

    /**
     * Handles touch events to close bottom sheets when tapping outside
     */
    private fun handleTouch(motionEvent: MotionEvent?) {
        if (motionEvent != null) {
            closeSheetsOutside(motionEvent)
            // After a touch is handled, the LiveData is reset to null so the same event isn't
            // replayed to a later observer. That assignment calls back into this method, and the
            // null check ignores it.
            scheduleViewModel!!.getTouchEvent().value = null
        }
    }

    /**
     * Close bottom sheets when touch is outside them
     */
    private fun closeSheetsOutside(motionEvent: MotionEvent) {
        // rawX and rawY are screen coordinates, and getGlobalVisibleRect gives the sheet's visible
        // bounds in the same space, so the hit test works wherever the sheet sits in the layout.
        // Each sheet is checked on its own, so one tap outside both hides both and clears the dim
        // overlay.
        if (bottomBehaviour.state != BottomSheetBehavior.STATE_HIDDEN) {
            val rect = Rect()
            viewBinding.bottomSheet.root.getGlobalVisibleRect(rect)
            if (!rect.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())) {
                ViewUtils.clearOverlay(viewBinding.customLay)
                bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        if (previewBottomBehaviour.state != BottomSheetBehavior.STATE_HIDDEN) {
            val rect = Rect()
            viewBinding.previewBottomSheet.root.getGlobalVisibleRect(rect)
            if (!rect.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())) {
                ViewUtils.clearOverlay(viewBinding.customLay)
                previewBottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * Sets up the toolbar with navigation back button
     */
    private fun setupToolbar() {
        try {
            // The nullable cast yields null when the fragment is detached. Then the toolbar is not
            // installed as the action bar, but the navigation listener below is still set.
            val activity = activity as AppCompatActivity?
            activity?.let {
                it.setSupportActionBar(viewBinding.toolbar)
                val actionBar: ActionBar? = it.supportActionBar
                actionBar?.setDisplayHomeAsUpEnabled(true)
            }
            viewBinding.toolbar.setNavigationOnClickListener {
                // The toolbar's up arrow runs the activity's normal back handling, the same exit
                // path saveCustomView uses after writing preferences.
                requireActivity().onBackPressed()
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Configures the fields selection bottom sheet with close listeners and search functionality
     */
    private fun setupFieldsSheet() {
        // The sheet is hideable and starts hidden, so it stays off screen until openAddFieldSheet
        // sets it to collapsed.
        bottomBehaviour = BottomSheetBehavior.from(viewBinding.bottomSheet.root)
        bottomBehaviour.isHideable = true
        bottomBehaviour.isFitToContents = true
        bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        bottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Show close button only when the sheet covers the whole scroll view
                        val scrollViewHeight = viewBinding.scrollview.height
                        // For example, with a scroll view 1200 px tall, a sheet that expands to
                        // 1200 px shows the close button, while one that expands to 800 px hides
                        // it, leaving a tap outside or a drag to close it.
                        val expandedHeight = bottomSheet.height
                        if (expandedHeight >= scrollViewHeight) {
                            viewBinding.bottomSheet.closeSheet.visibility = View.VISIBLE
                        } else {
                            viewBinding.bottomSheet.closeSheet.visibility = View.GONE
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Sheet is hidden, clean up
                        ViewUtils.clearOverlay(viewBinding.customLay)
                        KeyboardUtils.run { requireActivity().hideKeyboard() }
                        viewBinding.bottomSheet.searchField.setText("")
                        bottomSheet.minimumHeight = 0
                    }
                    else -> {
                        // Any other state hides the close button
                        viewBinding.bottomSheet.closeSheet.visibility = View.GONE
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The keyboard is hidden on every slide step, so it doesn't stay open over a sheet
                // that is being dragged.
                KeyboardUtils.run { requireActivity().hideKeyboard() }
            }
        })

        // Debounced search with 400ms delay
        viewBinding.bottomSheet.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Before any edit, the sheet's minimum height is stretched to the full customLay
                // height, so the sheet keeps its size while results shrink. The close button
                // appears because the sheet now covers the screen.
                val expandedHeight = viewBinding.customLay.height
                viewBinding.bottomSheet.root.minimumHeight = expandedHeight
                viewBinding.bottomSheet.closeSheet.visibility = View.VISIBLE
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val viewState = bottomBehaviour.state
                // Changes while the sheet is hidden are ignored, which covers the text cleared by
                // the HIDDEN callback.
                if (viewState == BottomSheetBehavior.STATE_HIDDEN) return
                // For example, typing "s", "t" and "a" 100 ms apart cancels the first two
                // runnables. Only the one posted after "a" runs, 400 ms later, so one filter pass
                // runs for "sta".
                pendingSearch?.let { handler.removeCallbacks(it) }
                pendingSearch = Runnable { runSearch(editable) }
                handler.postDelayed(pendingSearch!!, 400)
            }
        })
    }

    /**
     * Sets up the preview bottom sheet
     */
    fun setupPreviewSheet() {
        try {
            // Set up like the fields sheet: hideable, fit to contents and hidden until
            // openPreviewSheet collapses it.
            previewBottomBehaviour = BottomSheetBehavior.from(viewBinding.previewBottomSheet.root)
            previewBottomBehaviour.isHideable = true
            previewBottomBehaviour.isFitToContents = true
            previewBottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

            previewBottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Show close button only when the sheet covers the whole scroll view
                            val scrollViewHeight = viewBinding.scrollview.height
                            val expandedHeight = bottomSheet.height
                            if (expandedHeight >= scrollViewHeight) {
                                viewBinding.previewBottomSheet.closeSheet.visibility = View.VISIBLE
                            } else {
                                viewBinding.previewBottomSheet.closeSheet.visibility = View.GONE
                            }
                        }
                        // Unlike the fields sheet, hiding the preview only removes the dim
                        // overlay, because this sheet has no search field or stretched height to
                        // reset.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // Sheet is hidden, clean up
                            ViewUtils.clearOverlay(viewBinding.customLay)
                        }
                        else -> {
                            // Any other state hides the close button
                            viewBinding.previewBottomSheet.closeSheet.visibility = View.GONE
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Hide keyboard when sheet slides
                    KeyboardUtils.run { requireActivity().hideKeyboard() }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Sets up all button click listeners for the main layout
     */
    private fun setupClickListeners() {
        // The fixed default rows are display only; tapping one explains that it can't be edited.
        viewBinding.default1.setOnClickListener { showNotEditableMessage() }
        viewBinding.default2.setOnClickListener { showNotEditableMessage() }
        viewBinding.default3.setOnClickListener { showNotEditableMessage() }
        viewBinding.save.setOnClickListener { saveCustomView() }
        // Reset goes through loadFieldList(true), which skips the ViewModel copy and so drops any
        // unsaved edits.
        viewBinding.reset.setOnClickListener { reloadFields() }
        viewBinding.preview.setOnClickListener { openPreviewSheet() }
        viewBinding.addNew.setOnClickListener { openAddFieldSheet() }
        viewBinding.bottomSheet.closeSheet.setOnClickListener { bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN }
        viewBinding.previewBottomSheet.closeSheet.setOnClickListener { previewBottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN }
        // The observer is bound to viewLifecycleOwner, so touch forwarding stops when the view is
        // destroyed and is registered again with the next view.
        scheduleViewModel?.getTouchEvent()?.observe(viewLifecycleOwner, Observer {
            handleTouch(it)
        })
    }

    /**
     * Reloads the fields from scratch
     */
    fun reloadFields() {
        // Passing true bypasses the ViewModel copy in getFieldsArray, so the list is rebuilt from
        // the first saved theme or from the defaults, with a new adapter and touch helper.
        loadFieldList(true)
    }

    /**
     * Load fields in background
     */
    fun loadFields() {
        // A new single-thread executor is made on every call. Calling shutdown right after submit
        // still lets the queued task run and then lets the thread end, so nothing has to be
        // stopped later.
        val es = Executors.newSingleThreadExecutor()
        es.submit {
            loadFieldsInBackground()
        }
        es.shutdown()
    }

    /**
     * Loads available fields for the module and merges with custom view fields data
     */
    private fun loadFieldsInBackground() {
        try {
            // Collects the api names of the fixed default fields shown in the non-editable rows,
            // so the generic modules below can't offer them again in the picker.
            val customViewFields = viewHelper?.dataFields ?: JSONArray()
            val apiNamesToExclude = mutableListOf<String>()
            for (i in 0 until customViewFields.length()) {
                apiNamesToExclude.add(customViewFields.getJSONObject(i).getString("api_name"))
            }
            val itemsToExclude = getExcludedFields(moduleName!!)
            // Metadata is read as a JSON string stored under the module name plus " Meta_New". An
            // empty string leaves both maps untouched; a null one throws at `!!`, and the
            // exception is only logged.
            val dataString = PermissionUtils.getSyncData(moduleName + " Meta_New")
            if (dataString!!.isNotEmpty()) {
                val obj = JSONObject(dataString)
                val fieldsArray = obj.get("fields") as JSONArray
                val loadedJsonMap = LinkedHashMap<String, JSONObject>()
                val loadedLabels = LinkedHashMap<String, String>()
                for (i in 0 until fieldsArray.length()) {
                    val fieldObject = fieldsArray.get(i) as JSONObject
                    val apiName = fieldObject.getString("api_name")
                    // Exactly one branch applies. Service_Appointments and Work_Orders skip fixed
                    // name lists, which include Name and Status since those are their fixed rows,
                    // and Work_Orders also skips any name ending in "__V". The listed generic
                    // modules skip the name held by Product.product_name, the fixed default fields
                    // and getExcludedFields. Any other module keeps every field.
                    when {
                        moduleName == "Service_Appointments" -> {
                            if (apiName in listOf(
                                    "Name",
                                    "Status",
                                    "Preference",
                                    "Tax_Amount",
                                    "Invalid_Data",
                                    "User_Lead",
                                    "Invoice_Id",
                                    "Cancellation_Reason",
                                    "Cancellation_Message",
                                    "Invoice_Id"
                                )
                            )
                                continue
                        }

                        moduleName == "Work_Orders" -> {
                            if (apiName in listOf(
                                    "Name",
                                    "Status",
                                    "Preference",
                                    "Tax_Amount",
                                    "Config",
                                    "Invalid_Data",
                                    "ZCRM_SO",
                                    "ZCRM_Deals"
                                ) ||
                                apiName.endsWith("__V") ||
                                apiName in listOf(
                                    "Cancellation_Reason",
                                    "Cancellation_Message",
                                    "Invoice_Id",
                                    "ZDesk_Ticket"
                                )
                            )
                                continue
                        }

                        moduleName in listOf(
                            "Products",
                            "Assets",
                            "Service_Reports",
                            "Crews",
                            "Equipments",
                            "Tasks",
                            "Reminders",
                            "Requests",
                            "Estimates",
                            "Payments_Received",
                            "Time_Off",
                            "Accounts",
                            "Contacts",
                            "Trips",
                            "Retainer_Invoices"
                        ) -> {
                            if (apiName == Product.product_name || apiName in apiNamesToExclude)
                                continue
                            if (apiName in itemsToExclude)
                                continue
                        }
                    }
                    // Fields with a non-empty parent_field object are left out, so only top-level
                    // fields enter both maps, keyed by api_name in metadata order.
                    val parentField = fieldObject.optJSONObject("parent_field")
                    if (parentField == null || parentField.length() <= 0) {
                        loadedJsonMap.put(fieldObject.getString("api_name"), fieldObject)
                        loadedLabels.put(fieldObject.getString("api_name"), fieldObject.getString("field_label"))
                    }
                }
                // Relative_Time is not in the metadata. A synthetic entry from
                // createRelativeTimeField is appended last, so the picker offers it for
                // Service_Appointments only.
                if (moduleName == "Service_Appointments") {
                    loadedJsonMap.put("Relative_Time", createRelativeTimeField())
                    loadedLabels.put("Relative_Time", StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_label_relative_time))
                }
                // The maps are built on the worker thread and assigned only inside this
                // main-thread post, so UI code never sees a half-filled map. Because the
                // references are replaced rather than the old maps changed, a picker already
                // holding the old fieldLabels keeps its contents.
                handler.post {
                    fieldJsonMap = loadedJsonMap
                    fieldLabels = loadedLabels
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Filters fields based on search query
     */
    fun filterFields(query: String): LinkedHashMap<String, String> {
        // Matches on the label, not the api name, as a case-insensitive substring in the current
        // locale, keeping metadata order. For example, "STAT" matches both "Status" and "Billing
        // Status". An empty query matches every label, since every string contains "".
        val filteredFields = LinkedHashMap<String, String>()
        try {
            for ((key, value) in fieldLabels) {
                if (value.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())))
                    filteredFields.put(key, value)
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
        return filteredFields
    }

    /**
     * Loads and displays the saved custom view fields from preferences or defaults
     */
    fun loadFieldList(reload: Boolean) {
        try {
            // default1 always shows the Name label and default2 first shows the Status label. For
            // generic modules, the loop below may overwrite default2 with the first fixed data
            // field.
            viewBinding.default1.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_text__field_default, FieldsSingleton.getFieldLabel(moduleName!!, "Name"))
            viewBinding.default2.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_text__field_default, FieldsSingleton.getFieldLabel(moduleName, "Status"))
            try {
                // Service_Appointments and Work_Orders reserve two slots, for Name and Status,
                // which gives 8. Other modules reserve one slot per fixed data field plus one for
                // the Name row: with 3 fixed fields, 10 - 4 = 6.
                if (moduleName == "Service_Appointments" || moduleName == "Work_Orders") {
                    maxFieldCount = baseMaxFieldCount - 2
                    viewBinding.default1.visibility = View.VISIBLE
                    viewBinding.default2.visibility = View.VISIBLE
                } else {
                    val dataFields = viewHelper?.dataFields ?: JSONArray()
                    maxFieldCount = baseMaxFieldCount - (dataFields.length() + 1)
                    for (i in 0 until dataFields.length()) {
                        val default = dataFields.getJSONObject(i)
                        // Fixed field 0 goes into default2, replacing the Status text, and fields
                        // 1 to 3 go into default3 to default5. A fifth or later fixed field gets
                        // no row, but it still lowers maxFieldCount.
                        val textView = when (i) {
                            0 -> viewBinding.default2
                            1 -> viewBinding.default3
                            2 -> viewBinding.default4
                            3 -> viewBinding.default5
                            else -> null
                        }
                        textView?.let {
                            it.visibility = View.VISIBLE
                            it.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_text__field_default, default.getString("field_label"))
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.errorLogger.logException(e)
            }
            // A new adapter and ItemTouchHelper are built on every call, so a reset replaces both
            // instead of updating the old ones.
            val fieldsArray = getFieldsArray(reload)
            fieldAdapter = FieldListAdapter(viewBinding.fieldsLay, fieldsArray, requireActivity(), object : FieldListAdapter.ItemDragListener {
                override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                    // itemTouchHelper is assigned a few lines below. This callback only runs once
                    // a row is long-pressed, by which time it is set.
                    itemTouchHelper?.startDrag(viewHolder)
                }
            }, moduleName!!)
            val callback = ItemTouchCallback(fieldAdapter!!)
            itemTouchHelper = ItemTouchHelper(callback)
            viewBinding.fieldsLay.layoutManager = LinearLayoutManager(viewBinding.fieldsLay.context)
            itemTouchHelper?.attachToRecyclerView(viewBinding.fieldsLay)
            viewBinding.fieldsLay.adapter = fieldAdapter
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Displays a preview of the custom list view with current field selections
     */
    fun openPreviewSheet() {
        try {
            // Only a fully expanded fields sheet is hidden here; a collapsed one stays open under
            // the preview.
            if (bottomBehaviour.state == BottomSheetBehavior.STATE_EXPANDED)
                bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            // An empty field list shows an error and opens nothing, which is the same rule
            // saveCustomView applies.
            if (fieldAdapter!!.fieldsArray.length() == 0) {
                Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_select_min_one_field_error), Toast.LENGTH_SHORT).show()
                return
            }
            // While the keyboard is showing, a tap only dismisses it, and a second tap opens the
            // preview. The sheet is hidden first and collapsed at the end, and themeLay is
            // emptied, so each opening shows a fresh card rather than stacking them.
            if (!ApplicationUtil.isKeyboardVisible(viewBinding.scrollview)) {
                KeyboardUtils.run { this@CustomViewFragment.hideKeyboardForFragment() }
                ViewUtils.clearOverlay(viewBinding.customLay)
                previewBottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
                viewBinding.previewBottomSheet.root.isClickable = true
                viewBinding.previewBottomSheet.closeSheet.visibility = View.GONE
                val selectedThemeName = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_text_custom_view)
                viewBinding.previewBottomSheet.customViewName.text = " ($selectedThemeName)"
                ViewUtils.addDimOverlay(0.5f, viewBinding.customLay)
                viewBinding.previewBottomSheet.themeLay.removeAllViews()

                if (moduleName == "Service_Appointments") {
                    val sampleObject = listViewModel?.sampleAppointment
                    val appointmentView = ThemeConstants.viewBuilder.buildAppointmentView(requireActivity(), fieldAdapter?.fieldsArray, sampleObject, "Service_Appointments")
                    appointmentView?.let { viewBinding.previewBottomSheet.themeLay.addView(it) }
                } else if (moduleName == "Work_Orders") {
                    val sampleObject = listViewModel?.sampleWorkOrder
                    val workOrderView = ThemeConstants.viewBuilder.buildWorkOrderView(requireActivity(), fieldAdapter?.fieldsArray, sampleObject, "Work_Orders")
                    workOrderView?.let { viewBinding.previewBottomSheet.themeLay.addView(it) }
                } else if (moduleName !in listOf(
                        "Contacts",
                        "Assets",
                        "Accounts",
                        "Service_Reports",
                        "Products",
                        "Crews",
                        "Equipments",
                        "Tasks",
                        "Reminders",
                        "Requests",
                        "Estimates",
                        "Payments_Received",
                        "Time_Off",
                        "Retainer_Invoices"
                    )) {
                    if (moduleName == "Trips") {
                        try {
                            val data2 = getModuleData("Trips")
                            val customView = viewHelper
                            // The helper is given the current unsaved list, so the trip row
                            // renders the fields being edited rather than the saved ones.
                            customView?.cvFields = fieldAdapter!!.fieldsArray
                            val tripView = TripLineViewBinding.inflate(LayoutInflater.from(activity))
                            val viewHolder = TripsAdapter.TripViewHolder(tripView, null)
                            val tripObject = TripsAdapter.TripItem(data2 as Trip)
                            TripsAdapter.bindTripDefault(requireActivity(), viewHolder, tripObject, customView!!)
                            val tripCard = viewHolder.itemView.findViewById<RelativeLayout>(R.id.rowFG)
                            // The trip row is bound in a holder made only for this preview, then
                            // its card's first child is detached before being added, because
                            // Android throws when a view that already has a parent is added to
                            // another one.
                            val cardChild = tripCard.getChildAt(0)
                            (cardChild.parent as? ViewGroup)?.removeView(cardChild)
                            viewBinding.previewBottomSheet.themeLay.addView(cardChild)
                        } catch (e: Exception) {
                            ZennonixTracker.errorLogger.logException(e)
                        }
                    }
                } else {
                    try {
                        val data = getModuleData(moduleName!!)
                        // For each module, the item's rawJson gets a "name" key, and for some
                        // modules "description" or "Reminder_Name", copied from typed properties.
                        // createCard then builds the card from that JSON using the cvFields set
                        // just below.
                        val obj = (data as BaseModuleList).rawJson
                        val customView = viewHelper
                        customView?.cvFields = fieldAdapter!!.fieldsArray
                        val view: View? = when (moduleName) {
                            "Accounts" -> {
                                obj.put("name", (data as CompanyList).companyName)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Time_Off" -> {
                                obj.put("name", (data as TimeOffList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Reminders" -> {
                                obj.put("name", (data as ReminderList).name)
                                obj.put("Reminder_Name", (data as ReminderList).name)
                                obj.put("description", (data as ReminderList).summary)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Payments_Received" -> {
                                obj.put("name", (data as PaymentsList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Products" -> {
                                obj.put("name", (data as ProductList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Contacts" -> {
                                obj.put("name", (data as ContactList).fullName)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Requests" -> {
                                obj.put("name", (data as RequestList).name)
                                obj.put("description", (data as RequestList).description)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Retainer_Invoices" -> {
                                obj.put("name", (data as RetainerInvoicesList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Crews" -> {
                                obj.put("name", (data as CrewList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Tasks" -> {
                                obj.put("name", (data as TaskList).name)
                                obj.put("description", (data as TaskList).summary)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Service_Reports" -> {
                                obj.put("name", (data as ServiceReportsList).name)
                                obj.put("description", (data as ServiceReportsList).summary)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Equipments" -> {
                                obj.put("name", (data as EquipmentsList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Estimates" -> {
                                obj.put("name", (data as EstimateList).name)
                                obj.put("description", (data as EstimateList).description)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            "Assets" -> {
                                obj.put("name", (data as AssetList).name)
                                viewHelper?.createCard(requireActivity(), obj)
                            }
                            else -> null
                        }
                        view?.let { viewBinding.previewBottomSheet.themeLay.addView(it) }
                    } catch (e: Exception) {
                        ZennonixTracker.errorLogger.logException(e)
                    }
                }
                // Collapsed is the state that shows the sheet, after the hidden reset above.
                previewBottomBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            } else
                KeyboardUtils.run { this@CustomViewFragment.hideKeyboardForFragment() }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Opens a bottom sheet to add a new field to the list view
     */
    fun openAddFieldSheet() {
        try {
            if (previewBottomBehaviour.state == BottomSheetBehavior.STATE_EXPANDED)
                previewBottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            // The limit is checked before the keyboard test. For example, with maxFieldCount 8 and
            // eight fields already listed, only the error is shown.
            if (fieldAdapter != null && fieldAdapter!!.fieldsArray.length() >= maxFieldCount) {
                Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_max_reached_error), Toast.LENGTH_SHORT).show()
                return
            }
            if (ApplicationUtil.isKeyboardVisible(viewBinding.scrollview)) {
                KeyboardUtils.run { this@CustomViewFragment.hideKeyboardForFragment() }
            } else {
                try {
                    // Seeds the picker's selection from the current list, in list order. Each
                    // label comes from fieldLabels, falling back to the stored display_name for
                    // fields the loaded metadata lacks.
                    val selectedItemsList = LinkedHashMap<String, String>()
                    if (fieldAdapter!!.fieldsArray.length() > 0) {
                        for (i in 0 until fieldAdapter!!.fieldsArray.length()) {
                            try {
                                val key = fieldAdapter!!.fieldsArray.getJSONObject(i).optString("api_name")
                                val value = fieldLabels[key] ?: fieldAdapter!!.fieldsArray.getJSONObject(i).optString("display_name")
                                selectedItemsList.put(key, value)
                            } catch (e: Exception) {
                                ZennonixTracker.errorLogger.logException(e)
                            }
                        }
                    }
                    // mergeLists puts the selected entries first and the rest after. The picker
                    // gets its own copy of the selection, so ticking doesn't change
                    // selectedItemsList, and it keeps fieldLabels as its original list for
                    // rebuilding after ticks.
                    val mergedItems = FieldPickerAdapter.mergeLists(fieldLabels, selectedItemsList)
                    pickerAdapter = FieldPickerAdapter(requireActivity(), R.layout.multi_pick_list_item, mergedItems, fieldLabels, viewBinding.bottomSheet.searchField, maxFieldCount)
                    pickerAdapter!!.selectedItems = LinkedHashMap(selectedItemsList)
                    viewBinding.bottomSheet.save.visibility = View.VISIBLE
                    viewBinding.bottomSheet.save.setOnClickListener { onSaveFieldsClick() }
                    KeyboardUtils.run { this@CustomViewFragment.hideKeyboardForFragment() }
                    ViewUtils.clearOverlay(viewBinding.customLay)
                    // The sheet is hidden and then collapsed, like the preview, so it reopens with
                    // the new adapter. It shows its empty state when fieldLabels is still empty,
                    // for example before the metadata load has finished.
                    bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
                    viewBinding.bottomSheet.root.isClickable = true
                    viewBinding.bottomSheet.closeSheet.visibility = View.GONE
                    viewBinding.bottomSheet.fieldList.adapter = pickerAdapter
                    viewBinding.bottomSheet.fieldList.setDivider(null)
                    val selectedThemeName = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_action_add_new_field)
                    viewBinding.bottomSheet.head.text = selectedThemeName
                    ViewUtils.addDimOverlay(0.5f, viewBinding.customLay)
                    if (fieldLabels.isEmpty()) {
                        viewBinding.bottomSheet.noList.visibility = View.VISIBLE
                        viewBinding.bottomSheet.fieldList.visibility = View.GONE
                    } else {
                        viewBinding.bottomSheet.noList.visibility = View.GONE
                        viewBinding.bottomSheet.fieldList.visibility = View.VISIBLE
                    }
                    viewBinding.bottomSheet.searchLay.visibility = View.VISIBLE
                    bottomBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
                } catch (e: Exception) {
                    ZennonixTracker.errorLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Saves the custom view configuration to preferences
     */
    fun saveCustomView() {
        try {
            // Without an adapter there is nothing to save, so the method returns without a
            // message.
            val fieldListAdapter = fieldAdapter ?: return
            val fieldsArrayList = fieldListAdapter.fieldsArray

            if (fieldsArrayList.length() == 0) {
                Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_select_min_one_field_error), Toast.LENGTH_SHORT).show()
                return
            }

            // Validate all selected fields exist in current module
            for (i in 0 until fieldsArrayList.length()) {
                // Every field except the synthetic Relative_Time must still exist in the module.
                // The first missing field shows an error naming its display_name and ends the save
                // before anything is written.
                val apiName = fieldsArrayList.getJSONObject(i).getString("api_name")
                if (apiName != "Relative_Time" && !FieldUtil2.hasField(apiName, moduleName!!)) {
                    Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_msg_field_not_available, fieldsArrayList.getJSONObject(i).optString("display_name")), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // A new random id is made on every save, so each save records a theme id that differs
            // from any earlier one.
            val themeId = "CustomView_" + UUID.randomUUID() // Unique custom theme ID
            val moduleToThemesJsonStr = Pref.getString("LIST_VIEW_THEMES", "")
            // LIST_VIEW_THEMES maps each module name to an object holding theme_id and fields. An
            // existing module object is reused, so other keys it holds survive and only these two
            // are overwritten. fields is stored as JSON text, not as a nested array, so readers
            // must parse it again.
            val moduleToThemesJson = if (!moduleToThemesJsonStr.isNullOrEmpty()) JSONObject(moduleToThemesJsonStr) else JSONObject()
            val moduleThemeConfig = if (moduleToThemesJson.optJSONObject(moduleName!!) != null) moduleToThemesJson.getJSONObject(moduleName!!) else JSONObject()
            moduleThemeConfig.put("theme_id", themeId)
            moduleThemeConfig.put("fields", fieldsArrayList.toString())
            moduleToThemesJson.put(moduleName!!, moduleThemeConfig)
            Pref.putString("LIST_VIEW_THEMES", moduleToThemesJson.toString())
            val customThemeListStr = Pref.getString("CUSTOM_THEME_LIST", "")
            val customThemeList = if (!customThemeListStr.isNullOrEmpty()) JSONObject(customThemeListStr) else JSONObject()
            val themesArray = customThemeList.optJSONArray(moduleName)
            // The array starts empty and each branch below puts exactly one entry, so after a save
            // the module's CUSTOM_THEME_LIST array holds a single theme, the index 0 entry that
            // getFieldsArray reads.
            var updatedThemesArray = JSONArray()

            // Update existing theme or add new one
            var themeExists = false
            if (themesArray != null && themesArray.length() > 0) {
                for (i in 0 until themesArray.length()) {
                    val themeItem = themesArray.get(i) as JSONObject
                    if (themeItem.getString("theme_id") == themeId) {
                        val updatedThemeInfo = JSONObject()
                        updatedThemeInfo.put("theme_id", themeId)
                        updatedThemeInfo.put("fields", fieldListAdapter.fieldsArray.toString())
                        updatedThemesArray.put(updatedThemeInfo)
                        themeExists = true
                        break
                    }
                }
            }
            if (!themeExists) {
                val newThemeInfo = JSONObject()
                newThemeInfo.put("theme_id", themeId)
                newThemeInfo.put("fields", fieldListAdapter.fieldsArray.toString())
                updatedThemesArray.put(newThemeInfo)
            }
            customThemeList.put(moduleName!!, updatedThemesArray)
            Pref.putString("CUSTOM_THEME_LIST", customThemeList.toString())
            // The flag is set only after both preference entries are written, right before the
            // screen is closed.
            isCustomViewSaved = true
            requireActivity().onBackPressed()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Shows error message when user tries to edit non-editable fields
     */
    fun showNotEditableMessage() {
        Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_msg_field_not_editable), Toast.LENGTH_SHORT).show()
    }

    /**
     * Handles save action from the fields picker bottom sheet
     */
    private fun onSaveFieldsClick() {
        try {
            KeyboardUtils.run { this@CustomViewFragment.hideKeyboardForFragment() }
            // The picker already refuses ticks beyond the limit. This repeats the check on the
            // final selection, and when it fails the sheet stays open with the current list
            // unchanged.
            if (pickerAdapter!!.selectedItems.size > maxFieldCount) {
                Toast.makeText(requireContext(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_max_reached_error), Toast.LENGTH_SHORT).show()
            } else {
                if (fieldAdapter != null && pickerAdapter != null) {
                    val collectedFields = JSONArray()
                    // Keys come in selection order: fields seeded from the current list keep their
                    // order and new ticks follow in tick order. Unticked fields are simply absent,
                    // so they drop out of the list.
                    for (fieldKey in pickerAdapter!!.selectedItems.keys) {
                        if (fieldKey == "Relative_Time") {
                            // Relative_Time is rebuilt fresh rather than looked up, since
                            // fieldJsonMap holds it only for Service_Appointments.
                            collectedFields.put(createRelativeTimeField())
                            continue
                        }
                        // A selected key missing from fieldJsonMap is a field already in the
                        // list, so its current entry is kept as it is.
                        val fieldData = fieldJsonMap[fieldKey]
                        if (fieldData == null) {
                            findExistingField(fieldKey)?.let { collectedFields.put(it) }
                            continue
                        }
                        // New entries copy data_type and take display_name from the metadata's
                        // display_label, while the picker showed field_label.
                        val fieldObj = JSONObject()
                        fieldObj.put("api_name", fieldKey)
                        fieldObj.put("data_type", fieldData.getString("data_type"))
                        fieldObj.put("display_name", fieldData.getString("display_label"))
                        collectedFields.put(fieldObj)
                    }
                    // The adapter's array is replaced, not merged, and the same array goes to the
                    // ViewModel, so a recreated view shows it through getFieldsArray(false).
                    fieldAdapter!!.updateFields(collectedFields)
                    listViewModel?.setCustomViewFields(collectedFields)
                }
                ViewUtils.clearOverlay(viewBinding.customLay)
                bottomBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Searches the adapter's array by api_name and returns the first match. It returns null when
     * there is no adapter or no match, and onSaveFieldsClick then drops that key.
     */
    private fun findExistingField(apiName: String): JSONObject? {
        val fields = fieldAdapter?.fieldsArray ?: return null
        for (i in 0 until fields.length()) {
            val field = fields.optJSONObject(i)
            if (field?.optString("api_name") == apiName) return field
        }
        return null
    }

    /**
     * Creates a JSON object for the "Relative Time" field
     */
    fun createRelativeTimeField(): JSONObject {
        // Relative_Time is synthetic: its api_name and data_type are both "Relative_Time".
        // saveCustomView and getFieldsArray exempt this name from the field-existence checks, and
        // FieldViewHolder shows the localized label for it instead of a module field label.
        val relativeTimeObj = JSONObject()
        relativeTimeObj.put("api_name", "Relative_Time")
        relativeTimeObj.put("data_type", "Relative_Time")
        relativeTimeObj.put("display_name", StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_label_relative_time))
        return relativeTimeObj
    }

    /**
     * Retrieves sample data for preview based on module type
     * Uses ViewModel data when available, otherwise creates dummy data
     */
    fun getModuleData(moduleName: String): Any? {
        try {
            // Real ViewModel data is preferred, so the preview uses a loaded record when one
            // exists. Service_Appointments and Work_Orders are absent here; openPreviewSheet reads
            // their samples from the ViewModel directly.
            val listViewData = when (moduleName) {
                "Accounts" -> listViewModel?.companyList
                "Time_Off" -> listViewModel?.timeOffList
                "Reminders" -> listViewModel?.reminderList
                "Payments_Received" -> listViewModel?.paymentsList
                "Products" -> listViewModel?.productList
                "Contacts" -> listViewModel?.contactList
                "Requests" -> listViewModel?.requestList
                "Retainer_Invoices" -> listViewModel?.retainerInvoicesList
                "Crews" -> listViewModel?.crewList
                "Tasks" -> listViewModel?.taskList
                "Trips" -> listViewModel?.trip
                "Service_Reports" -> listViewModel?.serviceReportsList
                "Equipments" -> listViewModel?.equipmentsList
                "Estimates" -> listViewModel?.estimateList
                "Assets" -> listViewModel?.assetList
                else -> null
            }

            if (listViewData != null) {
                return listViewData
            } else {
                // Fallback samples with fixed placeholder values. Reminders, Requests, Crews and
                // Tasks also fill rawJson by Gson-serializing the object after its properties are
                // set, so the JSON holds those values; Reminders then adds "name" by hand.
                when (moduleName) {
                    "Accounts" -> {
                        val sampleCompany = CompanyList()
                        sampleCompany.id = "1234567890"
                        sampleCompany.companyName = "Company Dummy"
                        sampleCompany.website = "www.dummy.com"
                        sampleCompany.email = "dum@email.com"
                        sampleCompany.phone = "1234567890"
                        return sampleCompany
                    }
                    "Time_Off" -> {
                        val sampleTimeOff = TimeOffList()
                        sampleTimeOff.id = "1234567890"
                        sampleTimeOff.name = "Time Off Dummy"
                        sampleTimeOff.reason = "Reason Dummy"
                        sampleTimeOff.startDate = ""
                        sampleTimeOff.endDate = ""
                        return sampleTimeOff
                    }
                    "Reminders" -> {
                        val sampleReminder = ReminderList()
                        sampleReminder.id = "1234567890"
                        sampleReminder.name = "REM-1"
                        sampleReminder.summary = "Sample summary for reminder"
                        sampleReminder.status = "Scheduled"
                        val reminderData = JSONObject(Gson().toJson(sampleReminder))
                        reminderData.put("name", sampleReminder.name)
                        sampleReminder.rawJson = reminderData
                        return sampleReminder
                    }
                    "Payments_Received" -> {
                        val samplePayment = PaymentsList()
                        samplePayment.id = "1234567890"
                        samplePayment.name = "Payment Dummy"
                        samplePayment.currency = "USD"
                        samplePayment.reference = "Reference Dummy"
                        samplePayment.amountReceived = "637"
                        return samplePayment
                    }
                    "Products" -> {
                        val sampleProduct = ProductList()
                        sampleProduct.id = "1234567890"
                        sampleProduct.name = "Product Dummy"
                        sampleProduct.description = "Sample description for product"
                        sampleProduct.type = "Goods"
                        return sampleProduct
                    }
                    "Contacts" -> {
                        val sampleContact = ContactList()
                        sampleContact.id = "1234567890"
                        sampleContact.fullName = "Contact Dummy"
                        sampleContact.company = com.zoho.platform.fsm.data.model.offline.source.sub.Product()
                        sampleContact.company?.name = "ABC Company"
                        sampleContact.company?.id = "2131232131"
                        sampleContact.email = "dum@email.com"
                        sampleContact.phone = "1234567890"
                        return sampleContact
                    }
                    "Requests" -> {
                        val sampleRequest = RequestList()
                        sampleRequest.id = "1234567890"
                        sampleRequest.name = "Request Dummy"
                        sampleRequest.status = "New"
                        sampleRequest.description = "Sample description for request"
                        sampleRequest.priority = "High"
                        sampleRequest.rawJson = JSONObject(Gson().toJson(sampleRequest))
                        return sampleRequest
                    }
                    "Retainer_Invoices" -> {
                        val sampleRendaRo = RetainerInvoicesList()
                        sampleRendaRo.id = "1234567890"
                        sampleRendaRo.name = "Retainer Invoice Dummy"
                        sampleRendaRo.reference = "Reference Dummy"
                        sampleRendaRo.status = "New"
                        sampleRendaRo.date = "2023-10-01"
                        sampleRendaRo.total = "1000"
                        sampleRendaRo.balance = "1000"
                        return sampleRendaRo
                    }
                    "Crews" -> {
                        val sampleCrew = CrewList()
                        sampleCrew.id = "1234567890"
                        sampleCrew.name = "Crew Dummy"
                        sampleCrew.description = "Sample description for crew"
                        sampleCrew.lead = Lead()
                        sampleCrew.lead?.name = "Crew Lead Dummy"
                        sampleCrew.territory = Territory()
                        sampleCrew.territory?.name = "Territory Dummy"
                        sampleCrew.inactive = false
                        sampleCrew.rawJson = JSONObject(Gson().toJson(sampleCrew))
                        return sampleCrew
                    }
                    "Tasks" -> {
                        val sampleTask = TaskList()
                        sampleTask.id = "1234567890"
                        sampleTask.name = "Task Dummy"
                        sampleTask.summary = "Sample summary for task"
                        sampleTask.status = "New"
                        sampleTask.rawJson = JSONObject(Gson().toJson(sampleTask))
                        return sampleTask
                    }
                    "Trips" -> {
                        val sampleTrip = Trip()
                        sampleTrip.id = "1234567890"
                        sampleTrip.name = "Trip Dummy"
                        sampleTrip.appointment = null
                        sampleTrip.startTime = "2023-10-01T10:00:00+05:30"
                        sampleTrip.endTime = "2023-10-01T10:00:00+05:30"
                        sampleTrip.owner = Owner()
                        sampleTrip.owner?.name = "Owner name"
                        sampleTrip.owner?.id = "Owner Id"
                        sampleTrip.owner?.email = "owner@test.com"
                        // Trip's rawJson is a string here, unlike the JSONObject used by the list
                        // types above.
                        sampleTrip.rawJson = "{}"
                        return sampleTrip
                    }
                    "Service_Reports" -> {
                        val sampleServiceReport = ServiceReportsList()
                        sampleServiceReport.id = "1234567890"
                        sampleServiceReport.name = "Service Report Dummy"
                        sampleServiceReport.summary = "Sample summary for service report"
                        sampleServiceReport.status = PickListSingleton.getEngValue(AppointmentStatus.SENT.value)
                        sampleServiceReport.contact = Appointment()
                        sampleServiceReport.contact!!.name = "Contact Dummy"
                        sampleServiceReport.company = Appointment()
                        sampleServiceReport.company!!.name = "Company Dummy"
                        return sampleServiceReport
                    }
                    "Equipments" -> {
                        val sampleEquipment = EquipmentsList()
                        sampleEquipment.id = "1234567890"
                        sampleEquipment.name = "Equipment Dummy"
                        sampleEquipment.type = "Eqp Type"
                        return sampleEquipment
                    }
                    "Estimates" -> {
                        val sampleEstimate = EstimateList()
                        sampleEstimate.id = "1234567890"
                        sampleEstimate.name = "Request Dummy"
                        sampleEstimate.status = "New"
                        sampleEstimate.description = "Sample description for request"
                        return sampleEstimate
                    }
                    "Assets" -> {
                        val sampleAsset = AssetList()
                        sampleAsset.id = "1234567890"
                        sampleAsset.name = "Asset Dummy"
                        sampleAsset.assetNumber = "AS-1234567890"
                        sampleAsset.product = com.zoho.platform.fsm.data.model.offline.source.sub.Product()
                        sampleAsset.product?.name = "Product Dummy"
                        return sampleAsset
                    }
                }
            }
            // An unknown module with no ViewModel data gives null, as does any exception, which is
            // logged.
            return null
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
            return null
        }
    }

    /**
     * Gets the list of fields for a module that should be excluded from selection
     */
    fun getExcludedFields(moduleName: String): MutableList<String> {
        // Every module starts from this base list and the branch below adds module-specific names;
        // Assets adds none and unlisted modules use the base alone. The list is only tested with
        // `in` by loadFieldsInBackground, so order and repeats don't change the result.
        val excludedFields = mutableListOf(
            "ZCRM_Deals",
            "ZBilling_Deals",
            "ZBigin_Deals",
            "ZDesk_Deals",
            "ZCRM_SO",
            "ZDesk_Ticket",
            "Record_Image",
            "ZFinance_Estimate",
            "ZCRM_SO"
        )
        when (moduleName) {
            "Contacts", "Accounts" -> {
                excludedFields.add("Config")
                excludedFields.add("Tax")
                excludedFields.add("Tax_Treatment")
                excludedFields.add("Place_Of_Supply")
                excludedFields.add("VAT_Treatment")
                excludedFields.add("GST_Treatment")
                excludedFields.add("Fax")
                excludedFields.add("Full_Name")
                excludedFields.add(Company.account_name)
            }
            "Payments_Received" -> {
                excludedFields.add("Currency")
                excludedFields.add("Invoice_Details")
                excludedFields.add("Refund_Details")
                excludedFields.add("Notes")
                excludedFields.add("Payments_Custom_Fields")
                excludedFields.add("Deposit_To")
            }
            "Products" -> {
                excludedFields.add("Record_Image")
                excludedFields.add("Tax")
                excludedFields.add("Layout")
                excludedFields.add("Inter_State_Tax_Rate")
                excludedFields.add("Intra_State_Tax_Rate")
            }
            "Crews" -> {
                excludedFields.add("User_Lead")
                excludedFields.add("Crew_Size")
            }
            "Assets" -> {

            }
            "Requests", "Estimates" -> {
                excludedFields.add("Preference")
                excludedFields.add("Config")
                excludedFields.add("Tax_Amount")
                excludedFields.add("Cancellation_Message")
                excludedFields.add("Cancellation_Reason")
                excludedFields.add("Rejection_Message")
                excludedFields.add("Rejection_reason")
                excludedFields.add("Request_Origin")
                excludedFields.add("Config")
                excludedFields.add("Terms_And_Conditions")
                excludedFields.add("Parent_Work_Order")
                excludedFields.add("Reported_By")
                excludedFields.add("Parent_Estimate")
            }
            "Service_Reports" -> {
                excludedFields.add("Config")
                excludedFields.add("Customer_Signature")
                excludedFields.add("Technician_Signature")
                excludedFields.add("Service_Report_Html")
                excludedFields.add("Service_Report_PDF")
                excludedFields.add("Pdf_generation")
                excludedFields.add("Template_Id")
            }
            "Trips" -> {
                excludedFields.add("Optimized_Path_File")
                excludedFields.add("Location_Log")
                excludedFields.add("Currency")
                excludedFields.add("Location_Log")
                excludedFields.add("Exchange_Rate")
                excludedFields.add("Created_Source")
                excludedFields.add("Modified_Source")
                excludedFields.add("Start_Coordinates")
                excludedFields.add("End_Coordinates")
            }
        }
        return excludedFields
    }

    /**
     * Initializes or updates the fields array with data from saved theme or defaults
     */
    fun getFieldsArray(reload: Boolean): JSONArray {
        try {
            // The initial list is chosen in this order: the ViewModel's customViewFields, unless
            // reloading; the first saved theme for the module in CUSTOM_THEME_LIST; the built-in
            // defaults below. A step that finds nothing, or an exception, falls through to the
            // next.
            if (fieldAdapter == null || reload) {
                if (!reload) {
                    val existingFields = listViewModel?.customViewFields
                    if (existingFields != null) {
                        return existingFields
                    }
                }
                val customThemeListStr = Pref.getString("CUSTOM_THEME_LIST", "")
                if (!customThemeListStr.isNullOrEmpty()) {
                    val customThemeList = JSONObject(customThemeListStr)
                    val themesArray = customThemeList.optJSONArray(moduleName)
                    if (themesArray != null && themesArray.length() > 0) {
                        val moduleThemeData = themesArray.getJSONObject(0)
                        val fieldsJsonStr = moduleThemeData.optString("fields")
                        if (!fieldsJsonStr.isNullOrEmpty()) {
                            var fieldsFromPref = JSONArray(fieldsJsonStr)
                            if (fieldsFromPref.length() > 0) {
                                try {
                                    val filteredFields = JSONArray()
                                    for (i in 0 until fieldsFromPref.length()) {
                                        val fieldJson = fieldsFromPref.getJSONObject(i)
                                        val fieldApiName = fieldJson.getString("api_name")
                                        // Stale entries are dropped, keeping Relative_Time and
                                        // every field FieldsSingleton still knows. For example,
                                        // saved [Summary, Old_Field, Relative_Time] with Old_Field
                                        // removed becomes [Summary, Relative_Time]. Emptiness is
                                        // tested before filtering, so a result filtered down to
                                        // empty is still returned. If filtering throws partway,
                                        // the unfiltered list is used.
                                        if (fieldApiName == "Relative_Time" || FieldsSingleton.hasField(
                                                moduleName,
                                                fieldApiName
                                            )
                                        ) {
                                            filteredFields.put(fieldJson)
                                        }
                                    }
                                    fieldsFromPref = filteredFields
                                } catch (e: Exception) {
                                    ZennonixTracker.errorLogger.logException(e)
                                }
                                // Storing the result in the ViewModel means the next view
                                // recreation takes the first step above.
                                listViewModel?.setCustomViewFields(fieldsFromPref)
                                return fieldsFromPref
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }

        // Create default fields for modules without saved configuration
        var defaultFieldsArray = JSONArray()
        // Service_Appointments defaults to Billing_Status, Relative_Time and Summary. Work_Orders
        // defaults to Billing_Status, Summary, Priority when the module has it, and Grand_Total.
        // Other modules use viewHelper's cvFields when non-empty; otherwise the list starts empty,
        // and preview and save refuse until a field is added.
        when {
            moduleName == "Service_Appointments" -> {
                val billingStatusField = JSONObject()
                billingStatusField.put("api_name", "Billing_Status")
                billingStatusField.put("data_type", "picklist")
                billingStatusField.put("display_name", FieldsSingleton.getFieldLabel("Service_Appointments", "Billing_Status"))
                defaultFieldsArray.put(billingStatusField)

                defaultFieldsArray.put(createRelativeTimeField())

                val summaryField = JSONObject()
                summaryField.put("api_name", "Summary")
                summaryField.put("data_type", "textarea")
                summaryField.put("display_name", FieldsSingleton.getFieldLabel("Service_Appointments", "Summary"))
                defaultFieldsArray.put(summaryField)
            }
            moduleName == "Work_Orders" -> {
                val billingStatusField = JSONObject()
                billingStatusField.put("api_name", "Billing_Status")
                billingStatusField.put("data_type", "picklist")
                billingStatusField.put("display_name", FieldsSingleton.getFieldLabel("Work_Orders", "Billing_Status"))
                defaultFieldsArray.put(billingStatusField)

                val summaryField = JSONObject()
                summaryField.put("api_name", "Summary")
                summaryField.put("data_type", "textarea")
                summaryField.put("display_name", FieldsSingleton.getFieldLabel("Work_Orders", "Summary"))
                defaultFieldsArray.put(summaryField)

                if (FieldsSingleton.hasField("Work_Orders", "Priority")) {
                    val priorityField = JSONObject()
                    priorityField.put("api_name", "Priority")
                    priorityField.put("data_type", "picklist")
                    priorityField.put("display_name", FieldsSingleton.getFieldLabel("Work_Orders", "Priority"))
                    defaultFieldsArray.put(priorityField)
                }

                val grandTotalField = JSONObject()
                grandTotalField.put("api_name", "Grand_Total")
                grandTotalField.put("data_type", "currency")
                grandTotalField.put("display_name", FieldsSingleton.getFieldLabel("Work_Orders", "Grand_Total"))
                defaultFieldsArray.put(grandTotalField)
            }
            else -> {
                val cvFields = viewHelper?.cvFields
                if (cvFields != null && cvFields.length() > 0) {
                    defaultFieldsArray = cvFields
                }
            }
        }
        listViewModel?.setCustomViewFields(defaultFieldsArray)
        return defaultFieldsArray
    }

    /**
     * Updates the search dropdown with filtered fields
     */
    fun showFilteredFields(filteredFields: LinkedHashMap<String, String>) {
        try {
            // The copy matters because updateDataSource clears the adapter's own map before
            // refilling it; passing that same map in directly would empty the list.
            val fieldsToShow = LinkedHashMap(filteredFields)
            pickerAdapter?.updateDataSource(fieldsToShow)
            viewBinding.bottomSheet.noList.visibility = View.GONE
            viewBinding.bottomSheet.fieldLoading.visibility = View.GONE
            viewBinding.bottomSheet.fieldList.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Executes the search operation based on the provided field text edit
     */
    private fun runSearch(s: Editable) {
        try {
            // The loading state is shown first. A match shows the filtered rows and no match shows
            // the empty state, while empty text restores the full list with the current selections
            // on top.
            viewBinding.bottomSheet.fieldList.visibility = View.GONE
            viewBinding.bottomSheet.fieldLoading.visibility = View.VISIBLE
            viewBinding.bottomSheet.noList.visibility = View.GONE
            if (s.isNotEmpty()) {
                // The end drawable shown while text is present is the close icon; it is dropped
                // again when the text is empty.
                viewBinding.bottomSheet.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, R.drawable.close_sheet, 0)
                val filteredFields = filterFields(s.toString())
                if (filteredFields.isEmpty()) {
                    viewBinding.bottomSheet.fieldLoading.visibility = View.GONE
                    viewBinding.bottomSheet.fieldList.visibility = View.GONE
                    viewBinding.bottomSheet.noList.visibility = View.VISIBLE
                    return
                }
                showFilteredFields(filteredFields)
            } else {
                viewBinding.bottomSheet.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0)
                showFilteredFields(FieldPickerAdapter.mergeLists(fieldLabels, pickerAdapter!!.selectedItems))
            }
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.logException(e)
        }
    }

    /**
     * Adapter for the multi-select field picker in the bottom sheet
     * Features: Search filtering, max limit enforcement, selection state management
     */
    class FieldPickerAdapter(private val activity: Activity, private val layout: Int, mDataSource: LinkedHashMap<String, String>, originalList: LinkedHashMap<String, String>, searchField: TextInputEditText, maxSelection: Int) : BaseAdapter() {
        // Data sources
        private val dataSource: LinkedHashMap<String, String> = mDataSource // currently displayed (filtered/merged) data
        /**
         * dataSource is the very map passed in, and updateDataSource and onCheckedChanged change
         * it in place. originals is the label map the fragment held when the picker was built,
         * used to rebuild the full list after a tick.
         */
        private val originals: LinkedHashMap<String, String> = originalList // all available fields
        private val searchView: TextInputEditText = searchField

        private val maxSelection: Int
        /**
         * Maps api_name to label for ticked fields in tick order. The fragment seeds it after
         * construction and reads it when the sheet's save is pressed.
         */
        var selectedItems: LinkedHashMap<String, String> = linkedMapOf()
        private val inflater: LayoutInflater = activity.layoutInflater

        init {
            // The cap is fixed at construction from maxFieldCount and enforced per tick in
            // onCheckedChanged.
            this.maxSelection = maxSelection
        }

        override fun getCount(): Int {
            return dataSource.size
        }

        override fun getItem(i: Int): String {
            // The key list is rebuilt on every call, so each row lookup costs a pass over the map,
            // and positions follow the map's current order.
            return dataSource.keys.toList()[i]
        }

        override fun getItemId(i: Int): Long {
            // Every id is 0; the adapter does not report stable ids, so nothing depends on this
            // value.
            return 0
        }

        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            // convertView is ignored and each row is inflated anew, so no listener from another
            // row is reused. The listener is attached before isChecked is set, so binding a
            // selected row fires onCheckedChanged, which exits at once because the key is already
            // selected.
            val rowView = inflater.inflate(layout, null)
            try {
                val checkBox = rowView.findViewById<CheckBox>(R.id.check)
                val valueTextView = rowView.findViewById<TextView>(R.id.value)
                val key = getItem(i)
                valueTextView.text = dataSource[key]
                checkBox.setOnCheckedChangeListener { _, checked ->
                    onCheckedChanged(key, checkBox, checked)
                }
                checkBox.isChecked = selectedItems.containsKey(key)
                rowView.setOnClickListener {
                    onRowClicked(checkBox)
                }
            } catch (e: Exception) {
                ZennonixTracker.errorLogger.logException(e)
            }
            return rowView
        }

        /**
         * Handles the click event for a row in the checkbox list.
         */
        private fun onRowClicked(checkBox: CheckBox) {
            // A row tap toggles the checkbox, routing through the same listener as a direct tap on
            // the box.
            checkBox.isChecked = !checkBox.isChecked
        }

        /**
         * Handles the checked state change for a checkbox in the list.
         */
        private fun onCheckedChanged(key: String, checkBox: CheckBox, checked: Boolean) {
            if (checked) {
                if (!selectedItems.containsKey(key)) {
                    // At the cap, for example 8 of 8 selected, the toast appears and the box is
                    // unchecked again. That uncheck runs the else branch, whose remove finds no
                    // key and changes nothing.
                    if (selectedItems.size < maxSelection) {
                        selectedItems[key] = (dataSource[key].toString())
                        val text = searchView.text
                        // With search text present, clearing it fires the fragment's debounced
                        // search, which restores the full list. With no text, the list is rebuilt
                        // now so the new pick moves to the top.
                        if (text != null && text.isNotEmpty()) { // clear on click
                            searchView.setText("")
                        } else {
                            dataSource.clear()
                            dataSource.putAll(mergeLists(originals, selectedItems))
                            notifyDataSetChanged()
                        }
                    } else {
                        Toast.makeText(activity, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_max_reached_error), Toast.LENGTH_SHORT).show()
                        checkBox.isChecked = false
                    }
                }
            } else {
                // Unticking removes the selection. The list is re-sorted only when the search is
                // empty, so while filtering the row stays where it is.
                selectedItems.remove(key)
                val text = searchView.text
                if (text != null && text.isEmpty()) {
                    dataSource.clear()
                    dataSource.putAll(mergeLists(originals, selectedItems))
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Updates the data source with the provided linked map and notifies the observers.
         */
        fun updateDataSource(map: LinkedHashMap<String, String>) {
            // The map is cleared and refilled in place because dataSource is a val; getCount and
            // getItem read the new contents after the notify.
            this.dataSource.clear()
            this.dataSource.putAll(map)
            notifyDataSetChanged()
        }

        companion object {
            /**
             * Merges both maps with the selected entries first, followed by the remaining original entries.
             */
            @JvmStatic
            fun mergeLists(originalList: LinkedHashMap<String, String>, selectedList: LinkedHashMap<String, String>): LinkedHashMap<String, String> {
                // For example, originals {A:a, B:b, C:c} and selected {C:c} give {C:c, A:a, B:b}:
                // selected keys first, then the remaining originals in their own order, with no
                // duplicates.
                val merged = LinkedHashMap<String, String>()
                merged.putAll(selectedList.toMap())
                val mutableMap = originalList.toMutableMap()
                for ((key, _) in selectedList) {
                    mutableMap.remove(key)
                }
                merged.putAll(mutableMap.toMap())
                return merged
            }
        }
    }

    /**
     * Adapter for the draggable field list that displays currently configured fields
     * Features: Drag-and-drop reordering, delete functionality
     */
    class FieldListAdapter(recyclerView: RecyclerView, fieldsMap: JSONArray, activity: FragmentActivity, clickListener: ItemDragListener, module: String) : RecyclerView.Adapter<BaseViewHolder>(), ItemTouchCallback.DragEventListener {

        /**
         * fieldsArray is swapped out by updateFields and edited in place by removeField, addField
         * and onItemMoved. The fragment reads it directly for preview, save and the picker.
         */
        private val recyclerView: RecyclerView
        var fieldsArray: JSONArray
        var activity: FragmentActivity
        private val clickListener: ItemDragListener
        private val module: String

        init {
            this.recyclerView = recyclerView
            this.fieldsArray = fieldsMap
            this.activity = activity
            this.clickListener = clickListener
            this.module = module
        }

        /**
         * Removes a field from the fields array at the specified position.
         */
        fun removeField(position: Int) {
            // An empty list is left alone. After removal, later rows are rebound as well, because
            // bind reads fieldsArray by position and their indices have shifted down by one.
            if (fieldsArray.length() == 0) return
            fieldsArray.remove(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, fieldsArray.length())
        }

        /**
         * Adds a new JSON object to the fields array and notifies the adapter of the insertion.
         */
        fun addField(item: JSONObject) {
            // Appends at the end index, so position equals the old length and the insert notice
            // matches.
            val position = fieldsArray.length()
            fieldsArray.put(position, item)
            notifyItemInserted(position)
        }

        /**
         * Checks if the fields array contains a field with the specified API name.
         */
        fun containsField(apiName: String): Boolean {
            // Compares api names exactly; an entry without api_name makes getString throw.
            for (i in 0 until fieldsArray.length()) {
                if (fieldsArray.getJSONObject(i).getString("api_name") == apiName) {
                    return true
                }
            }
            return false
        }

        /**
         * Creates and returns a new FieldViewHolder for the specified view group.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Inflated with attachToRoot false, as RecyclerView requires, so the adapter can add
            // the view itself.
            val view = activity.layoutInflater.inflate(R.layout.custom_field_view_list, parent, false)
            return FieldViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return fieldsArray.length()
        }

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            try {
                // Swaps the two entries: moving row 1 to row 2 exchanges the objects at those
                // indices before the move is reported. A JSONException, for example from an index
                // past the end, is logged and no move is reported.
                val movedObject = fieldsArray.getJSONObject(fromPosition)
                val targetObject = fieldsArray.getJSONObject(toPosition)
                fieldsArray.put(toPosition, movedObject)
                fieldsArray.put(fromPosition, targetObject)
                notifyItemMoved(fromPosition, toPosition)
            } catch (je: JSONException) {
                ZennonixTracker.errorLogger.logException(je)
            }
        }

        /**
         * Updates the fields array with a new JSONArray of fields.
         */
        fun updateFields(list: JSONArray) {
            // Replaces the array reference and rebinds every row, so the caller's array becomes
            // the one later edits change.
            this.fieldsArray = list
            notifyDataSetChanged()
        }

        /**
         * Called when a drag event starts.
         */
        override fun onDragStarted(myViewHolder: RecyclerView.ViewHolder) {
            // The cast holds because onCreateViewHolder only ever creates FieldViewHolder. The
            // dotted background marks the list while dragging and is removed in onDragFinished.
            val fieldHolder = myViewHolder as FieldViewHolder
            fieldHolder.dragView.visibility = View.VISIBLE
            recyclerView.background = ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.dotted_border_fill_blue, null)
        }

        /**
         * Handles the final steps after a drag operation is completed.
         */
        override fun onDragFinished(myViewHolder: RecyclerView.ViewHolder) {
            recyclerView.background = null
            val fieldHolder = myViewHolder as FieldViewHolder
            fieldHolder.dragView.visibility = View.GONE
        }

        /**
         * Interface used for defining callbacks when an item in a list or grid is being dragged.
         */
        interface ItemDragListener {
            /**
             * Implemented by the fragment in loadFieldList, which forwards the holder to its
             * ItemTouchHelper to start a drag.
             */
            fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
        }

        /**
         * A RecyclerView ViewHolder for displaying a field item in a list or grid.
         * This ViewHolder holds references to the field name view, delete view, and drag view.
         */
        inner class FieldViewHolder(itemView: View) : BaseViewHolder(itemView) {
            /**
             * The holder is inner, so it reads the adapter's fieldsArray and module and calls
             * removeField directly.
             */
            var fieldNameView: TextView = itemView.findViewById(R.id.field_name)
            private var deleteView: ImageView = itemView.findViewById(R.id.delete_field)
            var dragView: ImageView = itemView.findViewById(R.id.drag_image)

            private fun onDeleteClick(view: View) {
                // absoluteAdapterPosition is read at click time rather than captured at bind time,
                // so after drags the click removes the entry currently shown in this row.
                removeField(absoluteAdapterPosition)
            }

            private fun onDragLongClick(view: View): Boolean {
                clickListener.onStartDrag(this)
                // Returning false leaves the long click unconsumed after the drag has been handed
                // to the listener.
                return false
            }

            /**
             * Nothing to clear for this holder.
             */
            override fun clear() {
            }

            /**
             * Binds data to this ViewHolder based on the given position.
             * Updates the field name and sets the click listeners.
             *
             * @param position The position of the item in the list.
             */
            override fun bind(position: Int) {
                super.bind(position)
                try {
                    val fieldObject = fieldsArray.getJSONObject(position)
                    // The label is looked up live from FieldsSingleton by api_name rather than
                    // taken from the stored display_name. Relative_Time uses its localized string
                    // because it is not a real module field.
                    fieldNameView.text = if ((fieldObject.optString("api_name") == "Relative_Time")) {
                        StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.settings_list_view_label_relative_time)
                    } else {
                        FieldsSingleton.getFieldLabel(module, fieldObject.optString("api_name"))
                    }
                    itemView.isClickable = true
                    deleteView.setOnClickListener { onDeleteClick(it) }
                    itemView.setOnLongClickListener { onDragLongClick(it) }
                } catch (e: Exception) {
                    ZennonixTracker.errorLogger.logException(e)
                }
            }
        }
    }
}
