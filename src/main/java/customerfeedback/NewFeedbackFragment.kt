/*
 * Shows a screen for adding customer feedback to a service report: it builds a dynamic feedback
 * form from a synced layout, collects signatures through a bottom-sheet pad, and submits the
 * flattened record through a view model. The three view models are scoped to the activity, so the
 * form, layout result and submit state outlive this fragment and are shared with the report
 * screens. Form building and signature uploads run on a single background executor, and every view
 * change is posted back through the main-thread handler. The order is onCreate (view models),
 * onCreateView (toolbar, back handler), then onViewCreated (loading state, observers, data load).
 */
package customerfeedback

import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.callback.ResultCallback
import app.ui.binding2.NewFeedbackBinding
import app.lookup.PickListBottomDialog2
import app.lookup.SignaturePadBottomDialog
import app.analytics3.ZennonixTracker
import dordato.DordaToFetcher
import app.lookup3.LookupViewModel
import app.permissions.PermissionUtils
import app.servicereport.ReportDetailViewModel
import app.util.AppSettings
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.LoadingDialogs

import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.dynamicfields.callbacks.SignatureCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONException
import org.json.JSONObject

/**
 * Each view touch after background work goes through mainHandler, because buildFeedbackForm and
 * uploadSignature run on the executor thread and their callbacks may arrive off the main thread.
 */
class NewFeedbackFragment : Fragment() {
    private var viewBinding: NewFeedbackBinding? = null
    /**
     * Holds the latest stroke from the pad; onSignStarted and onDismiss reset it to null, so it
     * only survives while a dialog is open.
     */
    private var signatureBitmap: Bitmap? = null
    /**
     * Set by onSave when an upload starts and dismissed either by the upload success callback or
     * by onUploadFailed.
     */
    private var progressDialog: AlertDialog? = null
    private var feedbackViewModel: FeedbackViewModel? = null
    private var serviceReportViewModel: ReportDetailViewModel? = null
    private var customerViewModel: CreateReportViewModel? = null
    /**
     * A single thread means form builds and signature uploads run one at a time, in the order they
     * are submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    // Api name of the signature field whose pad is currently open
    var pendingSignatureField: String = ""

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutting down lets queued tasks finish but accepts no new ones; a submit after this
        // point throws, and the surrounding try blocks catch it.
        executor.shutdown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view models must exist before onCreateView and onViewCreated, which read them
        // without creating them.
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = NewFeedbackBinding.inflate(inflater, container, false)
        setupToolbar()
        setupBackPressHandler()
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The binding is set in onCreateView, so this early return only matters if inflation
            // did not happen.
            val currentBinding = viewBinding ?: return
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                currentBinding.displayLayout, currentBinding.viewStatusBarSpacer, null,
                listOf(currentBinding.newFeedbackToolbar), listOf(currentBinding.detailContainer1), null
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }

        // Loading is shown first so that nothing from a previous form is visible until a build
        // finishes or the empty-layout case shows the error text.
        showLoading()
        observeViewModels()
        loadFeedbackData()
    }

    private fun setupToolbar() {
        try {
            // The feedback title is set only when the fragment was given arguments; otherwise the
            // toolbar keeps its title from the layout.
            arguments?.let {
                viewBinding!!.newFeedbackToolbar.title = StringUtils.getStringValue(FSM.instance, R.string.report_info_head_add_customer_feedback)
            }
            val activity = activity as AppCompatActivity?
            activity?.apply {
                setSupportActionBar(viewBinding!!.newFeedbackToolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
            // Toolbar navigation is sent through the dispatcher, so it runs the same cleanup
            // callback as the system back button.
            viewBinding!!.newFeedbackToolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun setupBackPressHandler() {
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed
        // and cannot run against a dead binding.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Local signature PNGs live in recordImagesDir, so leaving the screen discards
                    // any that were saved but not submitted.
                    FileUtils.deleteFolderContents(FileUtils.recordImagesDir)
                    // The view models are activity-scoped, so clearing the data, signature map and
                    // form here makes the next visit build a fresh form instead of reusing this
                    // one.
                    feedbackViewModel?.setFeedbackData(null)
                    feedbackViewModel?.setSignatureMap(null)
                    feedbackViewModel?.setForm(null)
                    // The callback is disabled before forwarding, otherwise the dispatcher would
                    // call this same callback again and never reach the default back action.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        })
    }

    private fun loadFeedbackData() {
        try {
            // A layout result that already exists (for example after the view is recreated) builds
            // the form straight away; otherwise the layout is requested, and the getJsonResult
            // observer builds the form when a result arrives.
            if (feedbackViewModel?.getJsonResult()?.value != null) {
                executor.submit { buildFeedbackForm() }
            } else {
                mainHandler.post { feedbackViewModel?.loadLayout() }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun observeViewModels() {
        feedbackViewModel?.getJsonResult()?.observe(viewLifecycleOwner) { feedbackData ->
            if (feedbackData != null) {
                // A result with no keys means there is no feedback layout, so the form and save
                // button stay hidden and only the error text shows.
                if (feedbackData.length() > 0) {
                    executor.submit { buildFeedbackForm() }
                } else {
                    viewBinding!!.loading.visibility = View.GONE
                    viewBinding!!.detailContainer.visibility = View.GONE
                    viewBinding!!.saveFeedback.visibility = View.GONE
                    viewBinding!!.errorMsg.visibility = View.VISIBLE
                }
            }
        }

        viewBinding?.saveFeedback?.setOnClickListener {
            KeyboardUtils.run { hideKeyboardForFragment() }
            // Submission does not happen here; it happens in the SearchCallback.saveForm handler
            // that buildFeedbackForm registers on the form.
            feedbackViewModel?.form?.saveForm()
        }

        feedbackViewModel?.submitted?.observe(viewLifecycleOwner) { submitted ->
            if (submitted != null) {
                try {
                    // Here true is handled as a failed submit: the form becomes editable again and
                    // a toast shows the view model's error, or the generic add error when that is
                    // empty. The message is then cleared so a later failure does not repeat it.
                    if (submitted) {
                        viewBinding?.loading?.visibility = View.GONE
                        viewBinding?.detailContainer?.visibility = View.VISIBLE
                        viewBinding?.saveFeedback?.visibility = View.VISIBLE
                        var errorMsg = feedbackViewModel?.getErrorMessage()
                        errorMsg = if (errorMsg.isNullOrEmpty())
                            StringUtils.getStringValue(FSM.instance, R.string.report_info_feedback_add_error)
                        else errorMsg
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT ).show()
                        feedbackViewModel?.setErrorMessage(null)
                    } else {
                        val infoSuccess = StringUtils.getStringValue(FSM.instance, R.string.report_info_feedback_add_success)
                        Toast.makeText(context, infoSuccess, Toast.LENGTH_SHORT ).show()
                        // On success the blueprint value is reset and the report is fetched again,
                        // so the report screen reflects the new feedback once this fragment pops.
                        serviceReportViewModel?.blueprintLiveData?.value = null
                        mainHandler.post { serviceReportViewModel!!.fetchReportRecord() }
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                    // LiveData sends its last value again to a new observer, so resetting to null
                    // (which the observer ignores) stops a recreated view from repeating the toast
                    // or the navigation.
                    feedbackViewModel?.submitted?.value = null
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        }
    }

    /**
     * Runs on the executor thread. It reads the synced layout pattern, picks the
     * "Fsm_Customer_Feedback" layout, and builds a FieldsForm from either the existing form's
     * record or the current report. Only the final attach step is posted to the main thread. A
     * missing pattern throws at the non-null assertion, the error is logged, and the screen stays
     * in its loading state.
     */
    private fun buildFeedbackForm() {
        try {
            val tcLayoutPattern = PermissionUtils.getSyncData("Technician Customer layout pattern")
            val customLayout = tcLayoutPattern!!
            if (customLayout.isNotEmpty()) {
                val fpJson = JSONObject(customLayout)
                val fields = CreateReportViewModel.getLayoutByName(fpJson, "Fsm_Customer_Feedback")
                val layout = JSONObject()
                layout.put("layout", fields)
                // org.json removes a key when put is given null, so this length is zero, and
                // nothing is built, when getLayoutByName finds no fields.
                if (layout.length() > 0) {
                    // Reusing the record from the form kept in the view model keeps the user's
                    // entries when the view is rebuilt; the report is only the seed for the first
                    // build.
                    val data: JSONObject = if (feedbackViewModel?.form != null) {
                        feedbackViewModel!!.form!!.recordData
                    } else {
                        // The report is copied through its string form so that the signature
                        // default added below goes into this copy, not into the report held by the
                        // view model.
                        val reportJson = serviceReportViewModel?.reportLiveData?.value?.toString()
                        val reportObject = if (reportJson != null) JSONObject(reportJson) else JSONObject()
                        val signName = DataFormatter.getStringField(
                            reportObject.optJSONObject("Customer_Signature"), "Customer_Signature_Name", ""
                        )!!
                        // Example: if the report has no Customer_Signature_Name and
                        // primarySignerName returns an empty string, the name comes from
                        // fallbackSignerName; a non-empty primary name always wins.
                        if (signName.isEmpty()) {
                            val st = customerViewModel?.primarySignerName()
                            val customerObj = JSONObject()
                            if (st != null && st.isNotEmpty()) {
                                customerObj.put("Customer_Signature_Name", st)
                            } else {
                                customerObj.put("Customer_Signature_Name", customerViewModel?.fallbackSignerName())
                            }
                            reportObject.put("Customer_Signature", customerObj)
                        }
                        reportObject
                    }

                    // The layout is passed as a parsed copy while layoutPattern keeps the original
                    // object, so the two do not share one JSONObject.
                    val h = FieldsForm("taskForm", activity, data, JSONObject(layout.toString()), false, false)
                    h.layoutPattern = layout
                    h.module = "Service_Reports"
                    h.setDordaToFetchProvider(DordaToFetcher())
                    h.showSave = false
                    h.edit = false
                    h.setShowParaSub(true)
                    h.sendListener(object : SearchCallback {
                        override fun getCustomer(country: String): JSONObject { return JSONObject() }

                        override fun calculateSpecialFields(name: String): String? { return null }

                        override fun saveForm(o: JSONObject) {
                            try {
                                // The string round trip copies the record before it is flattened
                                // and stored, so later edits to the form do not change the
                                // payload.
                                val j1 = JSONObject(o.toString())
                                KeyboardUtils.run { requireActivity().hideKeyboard() }
                                showLoading()
                                val req = feedbackViewModel?.flattenRecordIds(j1)
                                feedbackViewModel?.setFeedbackData(req)
                                // showLoading hides the form first, so the submitted observer must
                                // make it visible again when the submit fails.
                                submitFeedback()
                            } catch (je: JSONException) {
                                ZennonixTracker.ERROR_LOGGER.e(je)
                            }
                        }

                    })

                    h.setSignatureCallback(object : SignatureCallback {
                        // Local signature files are named by file id plus ".png", which matches
                        // the names that uploadSignature writes.
                        override fun removeSignFile(fileId: String) { FileUtils.deleteFile(File(FileUtils.recordImagesDir, "$fileId.png")) }

                        override fun getOriginalData(): JSONObject? {
                            return try {
                                serviceReportViewModel?.reportLiveData?.value
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                                null
                            }
                        }

                        override fun addSignature(bitmap: Bitmap?, apiName: String) {
                            showSignatureDialog(bitmap, apiName)
                        }

                        override fun downloadSignFile(apiName: String, fileId: String) {
                            LookupViewModel.downloadNoteImage(fileId, object : ResultCallback<String> {
                                override fun onSuccess(url: String) {
                                    mainHandler.post {
                                        // The form is updated only after the download succeeds;
                                        // the false flag is passed here, while a fresh upload
                                        // passes true.
                                        feedbackViewModel?.form?.setSignatureField(fileId, apiName, false)
                                    }
                                }

                                override fun onError(error: ZennonixTracker) {

                                }
                            })
                        }
                    })

                    h.setPickListCallback { data, v, map ->
                        showPickList(data, v, map)
                    }

                    // The build result is attached on the main thread. The form is first removed
                    // from any earlier parent, because a view cannot be added to a second parent,
                    // and it is stored in the view model so that Save and the signature flow can
                    // reach it.
                    h.createLayout { _ ->
                        mainHandler.post {
                            try {
                                viewBinding?.feedbackDetail?.removeAllViews()
                                if (h.parent != null) (h.parent as ViewGroup).removeView(h)
                                viewBinding?.feedbackDetail?.addView(h)
                                feedbackViewModel?.setForm(h)
                                viewBinding?.detailContainer?.visibility = View.VISIBLE
                                viewBinding?.loading?.visibility = View.GONE
                                viewBinding?.saveFeedback?.visibility = View.VISIBLE
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Opens the signature pad for one form field. With the new-flow setting it also offers signer
     * names taken from the form. Saving uploads the drawn bitmap as a PNG and then sets the field
     * on the form. If the keyboard is showing, the only effect is to hide it, and the user has to
     * tap again.
     */
    fun showSignatureDialog(bitmap: Bitmap?, apiName: String?) {
        try {
            val v = viewBinding!!
            if (ApplicationUtil.isKeyboardVisible(v.detailContainer)) {
                KeyboardUtils.run { hideKeyboardForFragment() }
                return
            }

            // Single-element arrays act as mutable flags that the signature listener writes and
            // the save listener reads later.
            val isSignaturePresent = booleanArrayOf(false)
            val isSignStarted = booleanArrayOf(false)
            val signatureDialog = SignaturePadBottomDialog(requireActivity(), bitmap, viewBinding!!.detailContainer)
            if (AppSettings.getBooleanSetting("SIGNATURE_FIELD_NEW_FLOW")) {
                // Example: Contact {"name":"Front Desk"} and Company {"name":"North Depot"} give
                // the list ["Front Desk_Contact", "North Depot_Company"]; a missing or empty name
                // adds no entry.
                val signList = ArrayList<String>()
                var cuSignObject: JSONObject? = null
                if (feedbackViewModel?.form != null) {
                    val formData = feedbackViewModel?.form?.recordData
                    cuSignObject = formData?.optJSONObject(apiName)

                    val customerObj = formData?.optJSONObject("Contact")
                    if (customerObj != null) {
                        val customerName = customerObj.optString("name")
                        if (customerName != null && customerName.isNotEmpty()) {
                            signList.add("${customerName}_Contact")
                        }
                    }

                    val companyObj = formData?.optJSONObject("Company")
                    if (companyObj != null) {
                        val companyName = companyObj.optString("name")
                        if (companyName != null && companyName.isNotEmpty()) {
                            signList.add("${companyName}_Company")
                        }
                    }
                }

                signatureDialog.bindFormData(cuSignObject, apiName, signList)
            }
            signatureDialog.setSignatureListener(object : SignaturePadBottomDialog.SignatureListener {
                override fun onSignStarted() {
                    isSignaturePresent[0] = false
                    isSignStarted[0] = true
                    signatureBitmap = null
                }

                override fun onSignCleared() {
                    isSignaturePresent[0] = false
                    isSignStarted[0] = true
                }

                override fun onSigned(signatureBitmap: Bitmap) {
                    isSignaturePresent[0] = true
                    isSignStarted[0] = false
                    this@NewFeedbackFragment.signatureBitmap = signatureBitmap
                }
            })
            signatureDialog.setSaveListener(object : SignaturePadBottomDialog.SaveListener {
                // Runs on the executor. The file gets a random UUID name, is written under
                // recordImagesDir, and is uploaded under that same name, which then becomes the
                // field's file id. Every failure path goes to onUploadFailed, which dismisses the
                // progress dialog and deletes the local file.
                private fun uploadSignature(data: Bitmap, apiName: String?) {
                    try {
                        val fileName = UUID.randomUUID().toString()
                        val filePath = FileUtils.recordImagesDir
                        val note = File(filePath, "$fileName.png")
                        FileUtils.ensureDirectory(filePath)
                        FileUtils.saveBitmap(data, note)
                        // If saveBitmap did not produce a file, nothing is uploaded and the
                        // failure message is shown.
                        if (note.exists()) {
                            LookupViewModel.uploadFile(fileName, note, object : ResultCallback<String> {
                                override fun onSuccess(url: String) {
                                    mainHandler.post {
                                        LoadingDialogs.dismissDialog(progressDialog)
                                        if (feedbackViewModel?.form != null) {
                                            feedbackViewModel?.form?.setSignatureField(fileName, apiName, true)
                                        }
                                    }
                                }

                                override fun onError(error: ZennonixTracker) {
                                    val description =
                                        String.format(StringUtils.getStringValue(FSM.instance, R.string.report_info_unable_sign))
                                    onUploadFailed(note, description)
                                }
                            })
                        } else {
                            val description = String.format(StringUtils.getStringValue(FSM.instance, R.string.report_info_unable_sign))
                            onUploadFailed(note, description)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                        onUploadFailed(null, StringUtils.getStringValue(FSM.instance, R.string.report_info_unable_sign))
                    }
                }

                override fun onSave(signatureBitmap: Bitmap, signatureName: String?) {
                    try {
                        if (AppSettings.getBooleanSetting("SIGNATURE_FIELD_NEW_FLOW")) {
                            if (feedbackViewModel?.form != null) {
                                feedbackViewModel!!.form!!.setSignatureFieldName(apiName, signatureName)
                                // A cleared pad clears the previous value, and no upload
                                // follows.
                                if (isSignStarted[0]) {
                                    feedbackViewModel!!.form!!.clearSignatureField(apiName)
                                }
                            }
                        }
                        pendingSignatureField = ""

                        // The upload starts only after onSigned fires; a pad that was started or
                        // cleared but never finished a stroke uploads nothing.
                        if (isSignaturePresent[0]) {
                            progressDialog = LoadingDialogs.showLoadingDialog(requireActivity(), requireActivity().layoutInflater, StringUtils.getStringValue(
                                FSM.instance, R.string.common_info_uploading))
                            executor.submit { uploadSignature(signatureBitmap, apiName) }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                }

                override fun onDismiss() {
                    pendingSignatureField = ""
                    signatureBitmap = null
                }

            })
            signatureDialog.show()

            // The pending field name is set after show, while onSave and onDismiss reset it to an
            // empty string.
            if (apiName != null) {
                pendingSignatureField = apiName
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Can be called from the executor or from an upload callback, so the toast, dialog dismissal
     * and file deletion are all posted to the main thread.
     */
    fun onUploadFailed(fileObj: File?, description: String?) {
        mainHandler.post {
            try {
                Toast.makeText(FSM.instance, description, Toast.LENGTH_SHORT ).show()
                LoadingDialogs.dismissDialog(progressDialog)
                if (fileObj != null) {
                    FileUtils.deleteFile(fileObj)
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * Opens a bottom pick list titled with the lookup's fsm_field_label and writes the chosen
     * value into the given TextView; the id passed back with the choice is not used here.
     */
    private fun showPickList(customLookup: JSONObject?, fieldbox: TextView?, options: LinkedHashMap<String, String>?) {
        try {
            val v = viewBinding!!
            if (ApplicationUtil.isKeyboardVisible(v.detailContainer)) {
                KeyboardUtils.run { requireActivity().hideKeyboard() }
                return
            }

            val pickListDialog = PickListBottomDialog2(requireActivity(), false, options, StringUtils.getStringValue(
                FSM.instance, R.string.common_action_choose_filter_field, customLookup?.optString("fsm_field_label")), viewBinding!!.detailContainer, customLookup)
            pickListDialog.pickListener = (object : PickListBottomDialog2.PickListener {
                override fun onPickClicked(value: String, id: String) {
                    fieldbox?.text = value
                }
            })
            pickListDialog.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * The payload is built before the report is read. The actual send is posted to the main thread
     * with the report's id and the "add_customer_feedback" action. When no report is loaded,
     * nothing is sent. When the report has no id, getString throws and the error is only logged.
     */
    fun submitFeedback() {
        val payload = buildFeedbackPayload()
        try {
            val serviceReport = serviceReportViewModel?.reportLiveData?.value
            if (serviceReport != null) {
                mainHandler.post {
                    feedbackViewModel?.submitFeedback(payload, serviceReport.getString("id"), "add_customer_feedback")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Example: stored data {"id":"5","Rating":"4"} returns {"Rating":"4"}; when there is no stored
     * data, the result is an empty object. The id key is removed from the stored object itself,
     * not from a copy.
     */
    fun buildFeedbackPayload(): JSONObject? {
        try {
            val payload = feedbackViewModel?.getFeedbackData() ?: JSONObject()
            if (payload.has("id")) {
                payload.remove("id")
            }
            return payload
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            return null
        }
    }

    private fun showLoading() {
        viewBinding?.loading?.visibility = View.VISIBLE
        viewBinding?.detailContainer?.visibility = View.GONE
        viewBinding?.saveFeedback?.visibility = View.GONE
        viewBinding?.errorMsg?.visibility = View.GONE
    }

    private fun initViewModels() {
        // All three are scoped to the activity, so this fragment shares them with other fragments
        // in the same activity and finds their earlier state again when it is recreated.
        feedbackViewModel = ViewModelProvider(requireActivity())[FeedbackViewModel::class.java]
        serviceReportViewModel = ViewModelProvider(requireActivity())[ReportDetailViewModel::class.java]
        customerViewModel = ViewModelProvider(requireActivity())[CreateReportViewModel::class.java]
    }
}
