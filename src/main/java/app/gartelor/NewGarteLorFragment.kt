/*
 * Creates or edits one job-sheet record by rendering a dynamic FieldsForm from a layout JSON and
 * passing the entered values to activity-scoped view models. onCreate reads the launch arguments.
 * onCreateView shows the loading state and calls loadGarteLor in edit mode or loadLayout in create
 * mode. Each load either starts a fetch or, once formRecord holds the layout, renders the form on
 * a single background thread and attaches it on the main thread. LiveData observers run the load
 * again when data arrives and report save results. The save buttons set a status and trigger the
 * form's save callback, which builds the payload and calls create or update once per attempt.
 */
package app.gartelor

import app.notes.KeyboardUtils.hideKeyboard
import android.graphics.Rect
import app.notes.KeyboardUtils.hideKeyboardForFragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.dialogs.LeavePageDialog
import app.fields.ui.PickListAdapter
import app.lookup3.LookupViewModel
import app.lookup3.SearchLookupFragment
import app.notes.AppointmentStatus
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.PricingDialogs
import app.notes.ViewUtils
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.FragmentNewGarteLorBinding
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorService
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Expects an AppCompatActivity host that supplies the shared view models and a detail_page
 * container, which both closeFragment and openSearchPage rely on.
 */
class NewGarteLorFragment : Fragment()
{
        /**
         * Scoped to the activity, so other fragments there see the same formRecord (layout JSON),
         * selectedGarteLor, statusMessage and groupedLayouts.
         */
        private lateinit var jobSheetsViewModel: JobSheetsViewModel
        /**
         * Supplies recordIdLive, which is sent as Service_Appointment and as the parent id for
         * create and update. Also supplies blueprintData and forwarded touch events, and receives
         * the attached form.
         */
        private lateinit var saViewModel: RalriLorViewModel
        /**
         * Only its attachmentFileResult is read, and the results are merged into
         * jobSheetsViewModel.groupedLayouts.
         */
        private lateinit var searchViewModel: LookupViewModel
        /**
         * Set true only after a "Success" status message. Together with formShown it decides
         * whether backing out asks for confirmation.
         */
        private var saved = false
        /**
         * Read from the "isEdit" argument. It picks update over create, the loading path, the
         * toolbar texts and how buildSaveFields fills the payload.
         */
        private var editMode: Boolean = false
        /**
         * When true in edit mode, loadGarteLor first fetches the sheet by recordId before it needs
         * a layout.
         */
        private var loadRecord: Boolean = false
        /**
         * Passed unchanged to fetchJobForm, fetchLayout and updateGarteLor.
         */
        private var offlineSimulation: Boolean = false
        /**
         * When true, a successful save finishes the whole activity instead of showing a toast and
         * going back.
         */
        private var finishActivityOnSave: Boolean = false
        private var pendingRecord: JSONObject? = null
        /**
         * Becomes true in showFormState once a form is on screen and stays true afterwards.
         */
        private var formShown: Boolean = false
        /**
         * Set only by attachForm. It is null until the first render, and until then both save
         * buttons do nothing.
         */
        private var form: FieldsForm? = null
        private lateinit var binding: FragmentNewGarteLorBinding
        /**
         * Initialised in setupBottomSheet during onCreateView. Every sheet method and listener
         * uses it after that.
         */
        private lateinit var bottomBehaviour: BottomSheetBehavior<RelativeLayout>
        /**
         * Stops the form's save callback from running twice. It is cleared only when building the
         * payload throws, or in showSaveError. A successful save leaves it set while the screen
         * closes.
         */
        private val saving = AtomicBoolean(false)
        /**
         * Holds the status picked by the last save button pressed. buildSaveFields writes it into
         * the payload.
         */
        private var status: String = ""
        /**
         * Create-mode layout to fetch. When it is non-empty it is also sent as the record's Layout
         * id.
         */
        private var layoutId: String = ""
        private var layoutName: String = ""
        private var formId: String = ""
        /**
         * The sheet id used by fetchJobForm when loadRecord is set.
         */
        private var recordId: String = ""
        private var serviceLineItemId: String = ""
        private var serviceLineItemName: String = ""
        private var serviceName: String = ""
        private var formName: String = ""
        /**
         * The initial values the next FieldsForm is built with.
         */
        private var recordData: JSONObject = JSONObject()
        /**
         * One thread, so form renders run one at a time in the order they were submitted. It is
         * shut down in onDestroy.
         */
        private val executor = Executors.newSingleThreadExecutor()
        /**
         * Runs UI work on the main thread when it is requested from the executor thread or from
         * form callbacks.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

    //region Lifecycle Callbacks

    override fun onCreate(savedInstanceState: Bundle?)
    {
                super.onCreate(savedInstanceState)
                // Every argument has a default, so a missing key leaves false or an empty string.
                if (arguments != null)
                {
                        requireArguments().run {
                                editMode = getBoolean("isEdit", false)
                            recordId = getString("id", "")
                                loadRecord = getBoolean("loadRecord", false)
                                offlineSimulation = getBoolean("offlineSimulation", false)
                                finishActivityOnSave = getBoolean("finishActivityOnSave", false)
                                formId = getString("formId", "")
                                formName = getString("formName", "")
                                layoutId = getString("layoutId","")
                                layoutName = getString("layoutName", "")
                                serviceLineItemId = getString("serviceLineItemId","")
                                serviceLineItemName = getString("serviceLineItemName","")
                                serviceName = getString("serviceName","")
                        }

                }
                // Using requireActivity() as the owner returns the same view model instances that
                // the activity's other fragments hold.
                saViewModel =  ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
                jobSheetsViewModel = ViewModelProvider(requireActivity())
                        .get(JobSheetsViewModel::class.java)
                searchViewModel =  ViewModelProvider(requireActivity()).get(LookupViewModel::class.java)
                getParentFragmentManager().setFragmentResultListener("requestPermission", this) { _: String, bundle: Bundle -> }

        }

    override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                // The binding must exist before the setup calls, because all of them, including
                // the data loading in initViews, go through it.
                binding = FragmentNewGarteLorBinding.inflate(inflater, container, false)
                // setupBottomSheet runs before initViews, so bottomBehaviour is initialised before
                // any listener that uses it is registered.
                setupToolbar()
                setupBottomSheet()
                initViews()

                return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                try {
                        // Inset handling is cosmetic, so any failure here is only logged and the
                        // screen still works.
                        EdgeToEdgeUtil.enableEdgeToEdge(this)
                        val contentContainers = listOf<ViewGroup>(binding.jobToolbar, binding.detailContainer1)

                        val bottomContainers = listOf<ViewGroup>(binding.bottomLay, binding.bottomSheet.root)
                        EdgeToEdgeUtil.applyInsetPadding(
                                binding.displayLayout,
                                binding.viewStatusBarSpacer,
                                null,
                                contentContainers,
                                bottomContainers,
                                null
                        )
                        EdgeToEdgeUtil.listenBottomInsets(binding.bottomLay)
                }
                catch (ex:Exception){
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }

        override fun onDestroy() {
                // shutdown lets a render already queued finish, but any later submit to this
                // executor is rejected.
                executor.shutdown()
                super.onDestroy()
        }

    //endregion

    //region UI Setup

    private fun setupToolbar()
    {
            try{
                    // In edit mode the title set below is replaced later by loadGarteLor with the
                    // sheet's layout name.
                    val activity = activity as AppCompatActivity?
                    if (activity != null)
                    {
                            activity.setSupportActionBar(binding.jobToolbar)
                            val actionBar = activity.supportActionBar
                            actionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                    // Edit titles use the module name. Create titles use the formName argument,
                    // and only create mode labels both buttons here.
                    if (editMode) {
                            val title = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_action_record_edit,
                                ModulesSingleton.getModuleName("Job_Sheets",true)
                            )
                            binding.jobToolbar.setTitle(
                                title
                            )
                    }
                    else {
                            binding.jobToolbar.setTitle(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_action_record_create,
                                    formName
                                )
                            )
                            binding.saveCompleted.setText(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_action_save_as_status,
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_label_completed
                                    )
                                )
                            )
                            binding.saveDraft.setText(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_action_save_as_status,
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_label_draft
                                    )
                                )
                            )
                    }
                    // The toolbar's up arrow goes through the same confirm-or-close logic as
                    // handleBackPress callers.
                    binding.jobToolbar.setNavigationOnClickListener { view: View? ->
                            handleBackPress()
                    }
            }catch (ex:Exception){
                    ZennonixTracker.ERROR_LOGGER.e(ex)
            }
    }

        fun handleBackPress()
        {
                // Asks for confirmation only when a form is visible and hasn't been saved. For
                // example, a back press while loading, or after a successful save, closes at once.
                if (formShown && !saved) {
                        LeavePageDialog.showLeavePage(requireActivity(),{
                                closeFragment()
                        })
                } else {
                        closeFragment()
                }
        }

        private fun setupBottomSheet() {
                // The sheet is hideable, skips the collapsed state and starts hidden until
                // showPickList opens it.
                bottomBehaviour = BottomSheetBehavior.from(binding.bottomSheet.root)
                bottomBehaviour.setSkipCollapsed(true)
                bottomBehaviour.setHideable(true)
                bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
                bottomBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                                // The close button appears only when the expanded sheet is at
                                // least as tall as the details area. For example, a 900px sheet
                                // over 800px of details shows it, and a 600px sheet doesn't.
                                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                    binding.bottomSheet.closeSheet.visibility =
                                                if (bottomSheet.height >= binding.details.height) View.VISIBLE else View.GONE
                                        }
                                else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    // Hiding the sheet by any means removes the dim overlay that
                                    // showPickList added.
                                    ViewUtils.clearOverlay(binding.freezePage)
                                }
                                else {
                                    binding.bottomSheet.closeSheet.visibility = View.GONE
                                }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                    }
                )
            }

        /**
         * The bar and its divider are always shown or hidden together, and only by the state
         * methods below.
         */
        fun showBottomBar() {
            binding.bottomLay.visibility = View.VISIBLE
            binding.bottomDivider.visibility = View.VISIBLE
        }

        fun hideBottomBar() {
            binding.bottomLay.visibility = View.GONE
            binding.bottomDivider.visibility = View.GONE
        }

        private fun initViews() {
            // Listeners are bound before loading starts, so the observers are in place when fetch
            // results are posted.
            try {
                bindListeners()
                showLoadingState()
                if (editMode) loadGarteLor() else loadLayout()
            } catch (ex: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(ex)
            }
        }

        private fun bindListeners() {
            // "Completed" enforces the form's mandatory-field checks and "Draft" skips them.
            // status is set first because the save callback reads it through buildSaveFields.
            binding.saveCompleted.setOnClickListener(View.OnClickListener { view: View ->
                if (null != form) {
                    status = AppointmentStatus.COMPLETED.value
                    form!!.setSkipMandateChecks(false)
                    form!!.saveForm()
                }
            })
            binding.saveDraft.setOnClickListener(View.OnClickListener { view: View ->
                if (null != form) {
                    status = AppointmentStatus.DRAFT.value
                    form!!.setSkipMandateChecks(true)
                    form!!.saveForm()
                }
            })
            // The close button only hides the sheet, and the state callback then clears the
            // overlay.
            binding.bottomSheet.closeSheet.setOnClickListener(View.OnClickListener { view: View ->
                bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN) // 5
            })

            //region ViewModel Observers
            jobSheetsViewModel.formRecord.observe(viewLifecycleOwner) { garteLor: JSONObject? ->
                garteLor?.let{
                    // Any non-null layout JSON runs the loading path again. This time it finds
                    // formRecord filled and renders.
                    if (editMode) loadGarteLor() else loadLayout()
                }

            }
            jobSheetsViewModel.selectedGarteLor.observe(viewLifecycleOwner) { garteLor: GarteLor? ->
                    garteLor?.let {
                        // Runs whenever a sheet is set, whatever the mode. In edit mode this
                        // continues a fetch that loadGarteLor started.
                        loadGarteLor()
                    }
                }
            // A failed sheet fetch replaces the loading view with the error message.
            jobSheetsViewModel.garteLorLoadFailed.observe(viewLifecycleOwner) { fetchError: Void? ->
                    postFetchError()
                }
            saViewModel.pendingEventLive.observe(viewLifecycleOwner) { event: MotionEvent? ->
                    event?.let {
                        // After handling the event the value is reset to null, so observing again
                        // won't replay the same touch.
                        dismissSheetOnTouchOutside(it)
                        saViewModel.pendingEventLive.value = null
                    }
                }
            searchViewModel.attachmentFileResult.observe(viewLifecycleOwner) { result: JSONObject? ->
                         result?.let{
                                 try{
                                     // Starts a new map when none exists yet. The entry for the
                                     // result's Api_Name gets its id added once. For example, two
                                     // results with Api_Name "X" and id "1" leave X → ["1"].
                                     val groupedLayouts = this.jobSheetsViewModel.groupedLayouts.value ?: LinkedHashMap<String, ArrayList<String>>()
                                     val mList = groupedLayouts[result.optString("Api_Name")] ?: ArrayList<String>()

                                         if (!mList.contains(result.optString("id"))){
                                             mList.add(result.optString("id"))
                                         }
                                         groupedLayouts[result.optString("Api_Name")] = mList
                                         // Setting the value again, even with the same map
                                         // instance, tells groupedLayouts observers about the
                                         // change.
                                         this.jobSheetsViewModel.groupedLayouts.value=groupedLayouts

                                 }
                                 catch(ex:Exception){
                                     ZennonixTracker.ERROR_LOGGER.e(ex)
                                 }

                         }

                }

            jobSheetsViewModel.statusMessage.observe(viewLifecycleOwner) { status: String? ->
                    status?.let {
                        try {
                                // Only the exact string "Success" counts as success. Any other
                                // non-null message is treated as a save failure.
                                if (it == "Success") {
                                        // Returns before statusMessage is cleared, so no toast is
                                        // shown and the activity is finished straight away.
                                        if (finishActivityOnSave) {
                                                requireActivity().finish()
                                            return@observe
                                        }
                                        if (editMode) {
                                                showUpdateSuccessToast()
                                        } else {
                                                showCreateSuccessToast()
                                        }
                                        // saved is set before going back, so a later
                                        // handleBackPress closes without asking.
                                        saved = true
                                        requireActivity().onBackPressed()
                                }
                                else {
                                        showSaveError()
                                }
                                // Cleared after handling, so the same message isn't delivered
                                // again when the view is observed once more.
                                jobSheetsViewModel.statusMessage.value = null
                        }
                        catch (ex:Exception){
                                ZennonixTracker.ERROR_LOGGER.e(ex)
                        }
                    }
                }
            //endregion
        }
        //endregion

        //region Data Loading

        fun loadGarteLor() {
                try {
                    // With loadRecord set and no sheet selected yet, this only starts the fetch.
                    // The selectedGarteLor observer calls this method again once the sheet
                    // arrives.
                    if (loadRecord && jobSheetsViewModel.selectedGarteLor.value == null) {
                        jobSheetsViewModel.fetchJobForm(recordId, true, offlineSimulation)
                        return
                    }
                    // formRecord holds the layout JSON. null means it hasn't been fetched yet, and
                    // an empty object means the fetch came back with nothing.
                    val recordJson = jobSheetsViewModel.formRecord.value
                    if (recordJson == null) {
                        // Needs a sheet to be selected here, and uses its layout id to fetch the
                        // layout. The formRecord observer then calls this method again.
                        val layoutData = jobSheetsViewModel.selectedGarteLor.value!!.layout
                        if (layoutData != null) {
                                jobSheetsViewModel.fetchLayout(
                                    layoutData.id,
                                    offlineSimulation
                                )
                        } else {
                                postFetchError()
                        }
                    } else if (recordJson.length() <= 0) {
                        // An empty layout object is shown as a fetch error, the same as a missing
                        // layout.
                        postFetchError()
                    } else {
                        // Rendering runs on the executor thread. attachForm later puts the form on
                        // screen from the main thread.
                        executor.submit({ renderForm(recordJson) })
                    }
                    val garteLor = jobSheetsViewModel.selectedGarteLor.value
                    var layoutName: String? = null
                    if (garteLor != null) {
                            // The layout name is preferred and the sheet's own name is the
                            // fallback. For example, layout "Inspection" with sheet name "Sheet 7"
                            // gives the title for "Inspection".
                            layoutName = garteLor.layout?.name ?: garteLor.name
                    }
                    val title = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_edit,
                        layoutName
                    )
                    binding.jobToolbar.title = title
                    var status = garteLor?.status
                    // The stored status goes through getEngValue before the case-insensitive
                    // checks against AppointmentStatus, so the chosen labels don't depend on the
                    // stored wording.
                    status = PickListSingleton.getEngValue(status)
                    if (status.equals(
                                    AppointmentStatus.DRAFT.value,
                                true
                            )
                    ) {
                            // A draft sheet offers "save as Completed" and a plain "Save" that
                            // keeps it a draft.
                            binding.saveCompleted.text = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_action_save_as_status,
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_label_completed
                                )
                            )
                            binding.saveDraft.text = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_action_save
                            )
                    }
                    else if (status.equals(
                                    AppointmentStatus.COMPLETED.value,
                                true
                            )
                    ) {
                            // A completed sheet can only be saved as it is, so the draft button is
                            // hidden. Any other status keeps the labels the layout already has.
                            binding.saveCompleted.text = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_action_save
                            )
                            binding.saveDraft.visibility = View.GONE
                    }
                }
                catch (ex:Exception){
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }


        fun loadLayout() {
                // The create-mode counterpart of loadGarteLor. It fetches by the layoutId
                // argument, treats an empty layout as an error and renders a present one.
                val recordJson = jobSheetsViewModel.formRecord.value
                if (recordJson == null) {
                        jobSheetsViewModel.fetchLayout(layoutId, offlineSimulation)
                }
                else if (recordJson.length() <= 0) {
                        postFetchError()
                }
                else {
                        executor.submit({ renderForm(recordJson) })
                }
        }

        //endregion

        //region UI State Management

        private fun showFormState() {
            // The only place formShown becomes true, which turns on the leave-page confirmation.
            binding.details.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE
            showBottomBar()
            formShown = true
        }

        /**
         * Hides the bottom bar so no save can start while data is being fetched or saved.
         */
        private fun showLoadingState() {
            binding.loading.visibility = View.VISIBLE
            hideBottomBar()
            binding.details.visibility = View.GONE
            binding.errorMsg.visibility = View.GONE
        }
        private fun postFetchError() {
            // Posted to the main looper, so the error view is updated on the UI thread after any
            // UI work already queued.
            mainHandler.post {
                binding.errorMsg.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_msg_unable_fetch_data,
                    ModulesSingleton.getModuleName("Job_Sheets", true)
                )
                binding.loading.visibility = View.GONE
                binding.errorMsg.visibility = View.VISIBLE
                hideBottomBar()
                binding.details.visibility = View.GONE
            }
        }

        //endregion

        //region Form Handling

        private fun renderForm(layoutJson: JSONObject) {
                try {
                        // Rebuilds the layout from its string, so the configurator and form work
                        // on a copy rather than on the view model's object.
                        val layoutPattern: JSONObject = JSONObject(layoutJson.toString())
                        // When a form already exists, its current entries are reused, so a
                        // re-render keeps what the user has typed. Edit mode otherwise starts from
                        // the stored raw JSON without Gartelor_X_Services, and create mode starts
                        // empty.
                        recordData = if (form != null) {
                                // Keeps the entries of the form currently shown, so rendering
                                // again after a layout refresh doesn't lose what the user typed.
                                form!!.getRecordData()!!
                        } else if (editMode) {
                                jobSheetsViewModel.selectedGarteLor.value?.rawJson?.let { rawJson ->
                                        this.parseRecordWithoutServices(rawJson)
                                } ?: JSONObject()
                        } else {
                                JSONObject()
                        }
                        if (editMode) {
                                // In edit mode the stored raw JSON is passed to
                                // FileUtils.deleteAttachments. A failure is only logged, so
                                // rendering continues.
                                jobSheetsViewModel.selectedGarteLor.value?.rawJson?.let {
                                        try {
                                                FileUtils.deleteAttachments(JSONObject(it))
                                        } catch (ex: Exception) {
                                                ZennonixTracker.ERROR_LOGGER.e(ex)
                                        }
                                }
                        }
                        // Receives the layout copy, the initial record and the blueprint data
                        // before the form is built from them.
                        GarteLorAssetFormConfigurator.configure(
                                        layoutPattern,
                                recordData,
                                saViewModel.blueprintData.value as JSONObject?
                        )

                        val tmpForm = FieldsForm("job_form", this.activity,recordData,layoutPattern,false,false)
                        // The form's own save control is hidden. Only this fragment's two buttons
                        // call saveForm, which leads to the callback below.
                        tmpForm.setShowSave(false)
                        tmpForm.setLayoutPattern(layoutPattern)
                        tmpForm.setEdit(editMode)
                        tmpForm.sendListener(object : SearchCallback {
                            // This form needs no customer lookup or special-field calculation, so
                            // these return an empty object and null.
                            override fun getCustomer(country: String): JSONObject {
                                return JSONObject()
                            }

                                override fun calculateSpecialFields(name: String): String? {
                                        return null
                                }

                            override fun saveForm(o: JSONObject) {
                                // Only the first call proceeds until the flag is cleared. For
                                // example, a double tap on "Completed" sends one create.
                                if (!saving.compareAndSet(false, true)) {
                                        return  // Save already in progress, ignore duplicate call
                                }

                                try {
                                    // Copies the form output, so formatting and buildSaveFields
                                    // don't change the form's own object.
                                    val recordData: JSONObject = org.json.JSONObject(o.toString())
                                    requireActivity().hideKeyboard()
                                    // The formatted record is copied into a new object, which
                                    // buildSaveFields then fills with the link and status fields.
                                    val dataToSave = DataFormatter.copyRecordToFormData(recordData, org.json.JSONObject())
                                    buildSaveFields(dataToSave!!)
                                    // The view model call runs on the main thread behind the
                                    // loading view. Its outcome arrives through the statusMessage
                                    // observer.
                                    mainHandler.post {
                                            showLoadingState()

                                            if (editMode) {
                                                    // Updates pass the offline flag, while creates pass
                                                    // the formId argument. Both use recordIdLive as the
                                                    // related record.
                                                    jobSheetsViewModel.updateGarteLor(
                                                        dataToSave,
                                                        saViewModel.recordIdLive.value,
                                                        offlineSimulation
                                                    )
                                            }
                                            else {
                                                    jobSheetsViewModel.createRecord(
                                                        dataToSave,
                                                            formId,
                                                        saViewModel.recordIdLive.value
                                                    )
                                            }
                                    }

                                } catch (ex: Exception) {
                                    // Clears the flag when building the payload fails, so the user
                                    // can press save again.
                                    saving.set(false)
                                    ZennonixTracker.ERROR_LOGGER.e(ex)
                                }
                            }
                        })

                        // The mode string tells showPickList whether a tap commits at once
                        // ("picklist") or needs the sheet's save button ("radiochoice").
                        tmpForm.setPickListCallback{ fieldData, editArea, list ->
                                showPickList(list, fieldData, editArea as TextView?, "picklist")
                         }
                                tmpForm.setRadioChoiceClickCallback{ fieldData, editArea, list ->
                                        showPickList(list, fieldData, editArea as TextView?, "radiochoice")
                                 }
                                // Lookup fields open the search page with the field definition and
                                // the current record. The form name given to the callback isn't
                                // used.
                                tmpForm.setLookupSearchCallback{ fieldData, recordJson, formName ->
                                        openSearchPage(fieldData, recordJson)
                                 }
                        // The form is laid out first. It is attached from the main thread only
                        // after createLayout calls back.
                        tmpForm.setShowParaSub(true)
                        tmpForm.createLayout{ bornedForm ->
                                mainHandler.post {
                                        attachForm(tmpForm)
                         }}
                } catch (ex: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }

        fun buildSaveFields(stringObjectMap: JSONObject){
                try{
                        // Always written. The remaining fields depend on whether the sheet is
                        // being created or edited.
                        stringObjectMap.put("Service_Appointment", this.saViewModel.recordIdLive.value)
                        if (!editMode) {
                                // In create mode the record is linked to the single line item from
                                // the arguments, even when that id is empty.
                                stringObjectMap.put("Service_Line_Items", JSONArray().put(serviceLineItemId))
                                stringObjectMap.put("Status", status)

                                if (layoutId.isNotEmpty() ) {
                                        val layout = JSONObject()
                                        layout.put("id", layoutId)
                                        // The Layout reference is sent only when a layoutId was
                                        // given, and its name falls back to formName when
                                        // layoutName is empty.
                                        layout.put("name",layoutName.ifEmpty { formName })
                                        stringObjectMap.put("Layout", layout)
                                }
                                // A blank or missing Name is filled with formName, so a new sheet
                                // never goes out unnamed.
                                if (((stringObjectMap.optString("Name", "") as CharSequence)).isEmpty()) {
                                        stringObjectMap.put("Name", formName)
                                }
                                // The Gartelor_X_Services link is added only when a service line
                                // item id was passed in. Service_Task_Line_Item is nested in it
                                // only when serviceName is also set.
                                if (this.serviceLineItemId.isNotEmpty())
                                {
                                        // For example, id "A", name "B" and an empty serviceName
                                        // give Gartelor_X_Services
                                        // [{"Service_Line_Item":{"id":"A","name":"B"}}].
                                        val serviceLineRef = JSONObject()
                                        serviceLineRef.put("id", this.serviceLineItemId)
                                        serviceLineRef.put("name", this.serviceLineItemName)
                                        val linkService = JSONObject()
                                        linkService.put(
                                                "Service_Line_Item",
                                                serviceLineRef
                                        )
                                        if (serviceName.isNotEmpty())
                                        {
                                                val taskRef = JSONObject()
                                                taskRef.put("name", this.serviceName)
                                                linkService.put(
                                                    "Service_Task_Line_Item", taskRef
                                                )
                                        }
                                        stringObjectMap.put("Gartelor_X_Services", JSONArray().put(linkService))
                                }
                        } else {
                                // An edited sheet takes the pressed button's status only while its
                                // stored status is Draft. A completed sheet keeps its status.
                                if (PickListSingleton.getEngValue(jobSheetsViewModel.selectedGarteLor
                                        .value?.status).equals(AppointmentStatus.DRAFT.value,
                                    true)
                                ) {
                                        stringObjectMap.put("Status", status)
                                }
                                // The line items are rebuilt from the sheet's existing links, with
                                // a null id becoming an empty string. For example, ids "s1" and
                                // null give ["s1",""].
                                val serviceLineItems: MutableList<String?> =
                                        ArrayList<String?>()
                                val garteLorXServices: List<GarteLorService?>? =
                                        jobSheetsViewModel.selectedGarteLor.value?.garteLorXServices

                                if (garteLorXServices != null) {
                                        for (j in garteLorXServices.indices) {
                                                val serviceLineItemId = if (garteLorXServices.get(j)?.serviceLineItem?.id == null) "" else garteLorXServices.get(j)?.serviceLineItem?.id
                                                serviceLineItems.add(serviceLineItemId)
                                        }
                                }
                                stringObjectMap.put("Service_Line_Items", JSONArray(serviceLineItems))
                        }

                }catch (ex:Exception){
                        // An error is only logged. The caller still sends the object with whatever
                        // fields were added before it.
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }

        private fun attachForm(tmpForm: FieldsForm) {
                try {
                        // Removes any earlier form. A re-rendered form also has to leave its old
                        // parent, because a view can belong to only one parent.
                        binding.jobDetail.removeAllViews()
                        if (tmpForm.parent != null) {
                            (tmpForm.parent as ViewGroup).removeView(tmpForm)
                        }
                        binding.jobDetail.addView(tmpForm)
                        // Once stored, save presses go to this form, and a later render reuses its
                        // entries.
                        setForm(tmpForm)
                        saViewModel.setSheetForm(tmpForm)
                        showFormState()
                        val tickets = jobSheetsViewModel.groupedLayouts.value
                }
                catch (ex:Exception){
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }

        //endregion
        //region Picklist

        fun showPickList(
                pickLists: HashMap<String, String>, fieldData: JSONObject,
                editArea: TextView?, picklist: String
        ) {
                // While the keyboard is open, a tap only closes the keyboard. The user must tap
                // the field again to open the list.
                if (ApplicationUtil.isKeyboardVisible(binding.details)) {
                        this.hideKeyboardForFragment()
                        return
                }

                val adapter = PickListAdapter(this.activity,pickLists,picklist)
                val colorMap = FormUtil.getPickListWithColor(fieldData)

                // The color map is optional. Without one the adapter keeps its default look.
                if (null != colorMap) {
                        adapter.colorMap = colorMap
                }

                try {
                        if (picklist == "radiochoice" && this.form != null) {
                                try{
                                        // Preselects the stored value by its position among the
                                        // map's values. For example, values [Low, High] with
                                        // "High" stored select 1, and a value not in the list
                                        // gives -1.
                                        val selectedPickListValue = form!!.recordData.optString(fieldData.getString("api_name"))
                                        adapter.setSelectedPosition(
                                            pickLists.values.toList().indexOf(selectedPickListValue)
                                        )
                                }
                                catch (ex:Exception){
                                        ZennonixTracker.ERROR_LOGGER.e(ex)
                                }

                        }
                // A radio-choice tap only moves the selection, which the save button confirms. A
                // picklist tap writes the value and closes the sheet at once.
                binding.bottomSheet.fieldList.setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                        try {
                                if (picklist == "radiochoice") {
                                    adapter.selectPosition(i)
                                } else {
                                    val selected = adapter.getItem(i)
                                    editArea?.setText(selected)
                                    ViewUtils.clearOverlay(binding.freezePage)
                                    bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN) // 5
                                }
                            } catch (ex: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(ex)
                            }
                    }

                    // Resets the sheet to hidden with no overlay before it is filled again for
                    // this field.
                    this.hideKeyboardForFragment()
                    ViewUtils.clearOverlay(binding.freezePage)
                    bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
                    // A clickable sheet takes the touches on itself, so they don't reach the form
                    // behind it.
                    binding.bottomSheet.root.setClickable(true)
                    val heading = fieldData.optString("fsm_field_label")
                    // Starts hidden. The state callback shows the close button only when the sheet
                    // expands tall enough.
                    binding.bottomSheet.closeSheet.visibility = View.GONE
                    if (picklist == "radiochoice") {
                        binding.bottomSheet.save.visibility = View.VISIBLE
                        binding.bottomSheet.save.setOnClickListener { v: View ->
                                try {
                                        val value = adapter.getSelectedValue()
                                        // Writes the value only when there is both a target field
                                        // and a selection. Either way the sheet closes.
                                        if (null != editArea && null != value) {
                                                editArea.setText(value)
                                        }
                                        ViewUtils.clearOverlay(binding.freezePage)
                                        bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN) // 5
                                }
                                     catch (ex:Exception){
                                             ZennonixTracker.ERROR_LOGGER.e(ex)
                                     }
                             }
                    } else {
                            binding.bottomSheet.save.visibility = View.GONE
                    }
                    // The same ListView is reused for every field, so the adapter, divider,
                    // heading and click listener are all set again on each call.
                    binding.bottomSheet.fieldList.setAdapter(adapter)
                    binding.bottomSheet.fieldList.setDivider(null)
                    val head = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_choose_filter_field,
                        heading
                    )

                    binding.bottomSheet.head.setText(head)

                // The overlay on freezePage dims the page behind the sheet until the hidden state
                // clears it.
                ViewUtils.addDimOverlay(0.5f, binding.freezePage)

                // An empty map shows the "no list" message instead of the list.
                if (pickLists.size == 0) {
                        binding.bottomSheet.noList.visibility = View.VISIBLE
                        binding.bottomSheet.fieldList.visibility = View.GONE
                    } else {
                        binding.bottomSheet.noList.visibility = View.GONE
                        binding.bottomSheet.fieldList.visibility = View.VISIBLE
                    }
                    // Opens the sheet. Its state callback then decides whether the close button
                    // shows.
                    bottomBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED) // 4
                }
                catch (ex: Exception){
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
            }
        //endregion
        //region Toast Messages

        private fun showUpdateSuccessToast() {
            // Both toasts name the module through ModulesSingleton rather than the form name.
            val successMessage = StringUtils.getStringValue(
                requireContext(),
                R.string.common_info_record_update_success,
                ModulesSingleton.getModuleName("Job_Sheets", true)
            )
            Toast.makeText(requireContext(), successMessage, Toast.LENGTH_SHORT).show()
        }

        private fun showCreateSuccessToast() {
                val createSuccessMessage =StringUtils.getStringValue(
                        requireContext(),
                        R.string.common_info_record_create_success,
                        ModulesSingleton.getModuleName("Job_Sheets", true)
        )

                Toast.makeText(requireContext(), createSuccessMessage, Toast.LENGTH_SHORT).show()
        }



        private fun showSaveError() {
                // Cleared first, so the user can save again after any failure, including one
                // thrown while the error is shown.
                saving.set(false)
                try {
                        val errorCode = this.jobSheetsViewModel.getLastErrorCode()
                        val limitExceeded = jobSheetsViewModel.getLimitExceededData()
                        // A non-empty limit payload opens the pricing dialog. "per" falls back to
                        // the module name, and a missing "limit" throws into the catch below.
                        if (null != limitExceeded && limitExceeded.length() > 0) {
                                val feature = limitExceeded.optString("feature")
                                val per = if (limitExceeded.has("per")) limitExceeded.getString("per")
                                        else ModulesSingleton.getModuleName("Job_Sheets", true)
                                val limit = limitExceeded.getString("limit")
                                PricingDialogs.showFeatureLimitDialog(feature, limit, this.requireContext(), getLayoutInflater(), per)
                        } else {
                                // The server's error code is shown when present. Otherwise a
                                // generic update or create error is shown, depending on the mode.
                                val msg = if (null == errorCode || errorCode.length == 0)  if (editMode) StringUtils.getStringValue(
                                    this.requireContext(), R.string.blueprint_info_status_updating_error,
                                    ModulesSingleton.getModuleName("Job_Sheets", true)
                                ) else StringUtils.getStringValue(
                                    this.requireContext(), R.string.common_info_record_create_error,
                                    ModulesSingleton.getModuleName("Job_Sheets", true)
                                )
                                else errorCode
                                Toast.makeText(this.requireContext(), msg, Toast.LENGTH_SHORT).show()
                        }
                        // Cleared so the next failure doesn't show a stale code or limit.
                        jobSheetsViewModel.setLastErrorCode(null)
                        jobSheetsViewModel.setLimitExceededData(null)
                        // Puts the form back with its entries intact, so the user can fix them and
                        // save again.
                        binding.loading.visibility = View.GONE
                        showBottomBar()
                        binding.details.visibility = View.VISIBLE
                        binding.errorMsg.visibility = View.GONE
                } catch (ex: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
            }
    //endregion

        //region Navigation Helpers

        fun closeFragment()
        {
            // Clears the selected sheet and the record images folder before leaving, so the next
            // sheet opened starts without them.
            jobSheetsViewModel.selectedGarteLor.value = null
            FileUtils.deleteFolderContents(FileUtils.recordImagesDir)
            val manager = getParentFragmentManager()
            // The immediate pop runs synchronously, so findFragmentById below already sees the
            // fragment that is now on top.
            manager.popBackStackImmediate()
            // formRecord is kept only when detail_page holds a GarteLorDetailFragment at this
            // point.
            if (manager.findFragmentById(R.id.detail_page) !is GarteLorDetailFragment) {
                jobSheetsViewModel.formRecord.value = null
            }
        }

        private fun openSearchPage(data: JSONObject, record: JSONObject) {
                try {
                        // Receives the field definition, the current record and the module, and
                        // opens in search mode.
                        val fragment: Fragment = SearchLookupFragment()
                        val bundle: Bundle = Bundle()
                        bundle.putString("data", data.toString())
                        bundle.putString("record", record.toString())
                        bundle.putBoolean("isSearch", true)
                        bundle.putString("module", "Job_Sheets")

                        fragment.setArguments(bundle)
                        val fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction()
                        // Added rather than replaced, with a back-stack entry. This fragment stays
                        // underneath with its form intact.
                        fragmentTransaction
                                .setCustomAnimations(
                                        R.anim.slide_from_right,
                                        R.anim.slide_to_left,
                                        R.anim.slide_from_left,
                                        R.anim.slide_to_right
                                )
                                .add(R.id.detail_page, fragment)
                                .addToBackStack(null)
                                .commit()
                } catch (ex: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
        }
        //endregion

        //region Touch Handling

        private fun dismissSheetOnTouchOutside(event: MotionEvent) {
                // Only acts while the sheet is showing. The raw touch point and the global rect
                // are both in screen coordinates.
                if (bottomBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        val rect = Rect()
                        binding.bottomSheet.root.getGlobalVisibleRect(rect)
                        // For example, a tap at y=200 above a sheet whose rect starts at y=900
                        // closes the sheet and clears the overlay.
                        if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                                ViewUtils.clearOverlay(binding.freezePage)
                                bottomBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN) // 5
                        }
                }
        }

        //endregion

    //region Helper Methods

    fun getForm(): FieldsForm? {
        return form
    }

    /**
     * The field is also filled by attachForm, and both the save buttons and renderForm read it.
     */
    fun setForm(tmpForm: FieldsForm?) {
        form = tmpForm
    }

        //endregion

        fun parseRecordWithoutServices(rawJson: String): JSONObject {
                // A parse error isn't caught here and reaches the caller's catch. Removing a key
                // that isn't present does nothing.
                val obj = JSONObject(rawJson)
                try {
                        obj.remove("Gartelor_X_Services")
                } catch (ex: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(ex)
                }
                return obj
        }

}
