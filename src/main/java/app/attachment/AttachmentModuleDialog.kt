package app.attachment

import android.annotation.SuppressLint
import android.app.Dialog
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.dynamicfields.ErrorResponse
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.DownloadAttachmentUseCase
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.ZgidProvider
import app.records.RecordSelectorBottomSheet
import app.remote.ApiClient
import app.remote.Remote
import app.strings.ModulesSingleton
import app.ui.binding2.DialogAttachmentModuleRecordSelectBinding
import whatsapp.WhatsappUiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import pdfrequest.PdfRenderListener as PdfRenderCallback
import pdfrequest.PdfRequest
import pdfrequest.ZoomOptions
import pdfsource.PdfSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.CancellationException

/**
 * Attaches a PDF from Estimates, Invoices, or Service Reports.
 * Flow: Select record -> Render PDF preview -> Attach (only on success)
 *
 * - Preview only loads after user picks a record from [RecordSelectorBottomSheet].
 * - Generation-based cancellation prevents stale loads when user switches records.
 */
class AttachmentModuleDialog(
    private val activity: FragmentActivity,
    private val moduleApiName: String,
    private val onRecordSelected: (File) -> Unit
) {

    /**
     * Holds the picked record: the name becomes the cached PDF's file name and appears in the
     * selector, and the id goes into every API call and prefixes the file name.
     */
    data class ModuleRecord(val name: String, val id: String)

    companion object {
        private const val TAG = "AttachmentModuleDialog"

        /**
         * When no throwable is given, the message is wrapped in a new Exception, so ErrorResponse
         * always receives a throwable, and the text is prefixed with the tag.
         */
        fun logError(tag: String, message: String, throwable: Throwable? = null) {
            ErrorResponse.printErrorResponse(throwable ?: Exception(message), "$tag : $message")
        }

        /**
         * Builds the dialog and runs initViews, which shows it and opens the record picker at
         * once. If any of that throws, the error is logged and null is returned. The callback gets
         * a file only when send is tapped after a render has completed.
         */
        fun show(
            activity: FragmentActivity,
            moduleApiName: String,
            onRecordSelected: (File) -> Unit
        ): AttachmentModuleDialog? {
            return try {
                AttachmentModuleDialog(activity, moduleApiName, onRecordSelected).apply {
                    initViews()
                }
            } catch (e: Exception) {
                logError(TAG, "Failed to show AttachmentModuleDialog", e)
                null
            }
        }
    }

    /**
     * Set in initViews and cleared by resetState on dismiss; code that runs after async work reads
     * it through ?. or ?: return, so it does nothing once the dialog is gone.
     */
    private var binding: DialogAttachmentModuleRecordSelectBinding? = null
    private var dialog: Dialog? = null
    /**
     * Read by loadPdfForSelectedRecord when its coroutine runs, not captured at launch.
     */
    private var selectedRecord: ModuleRecord? = null
    /**
     * Non-null only after onRenderComplete for the current generation; attachSelectedFile needs
     * it, so send does nothing before then.
     */
    private var selectedFile: File? = null
    /** Incremented on each load and on dismiss so in-flight loads skip UI updates. */
    private var generation = 0
    /**
     * The latest preview coroutine; it is cancelled on a new selection, on cancel and on dismiss.
     */
    private var previewJob: Job? = null

    /**
     * The four UI states that updatePreview maps to view visibility; only Success enables the send
     * button.
     */
    private sealed class PreviewState {
        object Idle : PreviewState()
        object Loading : PreviewState()
        data class Success(val file: File) : PreviewState()
        object PreviewError : PreviewState()
    }

    /**
     * The order matters: binding must be assigned before updatePreview, which returns early when
     * it is null, and before showDialog, which reads it with !!. The dialog is shown before the
     * picker opens, so the sheet appears over it.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        val binding = DialogAttachmentModuleRecordSelectBinding.inflate(activity.layoutInflater)
        this.binding = binding

        bindTexts(binding)
        setupRecordSelector(binding)
        resetPreviewViews(binding)
        setupClickListeners(binding)
        EdgeToEdgeUtil.listenBottomInsets(binding.root)

        // Hides the hint and the preview section that resetPreviewViews left in place, and
        // disables send until a record loads.
        updatePreview(PreviewState.Idle)
        dialog = showDialog()
        openRecordPicker()
    }

    private fun bindTexts(binding: DialogAttachmentModuleRecordSelectBinding) {
        val moduleLabel = ModulesSingleton.getModuleName(moduleApiName, true)
        binding.head.text = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.common_action_select_field,
            moduleLabel
        )
        binding.chooseRecordLabel.text = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.whatsapp_info_choose_record_to_include,
            moduleLabel
        )
    }

    /**
     * Initial preview views: WebView hidden, "no preview selected" hint shown.
     */
    private fun resetPreviewViews(binding: DialogAttachmentModuleRecordSelectBinding) {
        binding.webPreview.visibility = View.GONE
        binding.noPreviewSelected.visibility = View.VISIBLE
        binding.previewLoadingOverlay.visibility = View.GONE
        binding.previewLoading.visibility = View.GONE
        binding.previewSelectLayout.visibility = View.GONE
        binding.bottomLay.visibility = View.VISIBLE
    }

    /**
     * Enables zoom up to 4x; it is called from showDialog after the dialog is shown.
     */
    private fun setupPdfView() {
        binding!!.pdfView.t(
            ZoomOptions.Builder().apply {
                setZoomEnabled(true)
                setMaxZoom(4f)
            }.build()
        )
    }

    private fun setupRecordSelector(binding: DialogAttachmentModuleRecordSelectBinding) {
        binding.record.text = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.common_action_select_field,
            ModulesSingleton.getModuleName(moduleApiName, true)
        )
        // The gray text marks the placeholder; selectRecord switches it to black once a record is
        // picked.
        binding.record.setTextColor(activity.getColor(android.R.color.darker_gray))

        // Reopening passes the current record id, so a new pick replaces the selection and
        // restarts the preview.
        binding.recordSelectorLayout.setOnClickListener {
            openRecordPicker()
        }
    }

    private fun setupClickListeners(binding: DialogAttachmentModuleRecordSelectBinding) {
        binding.cancelButton.setOnClickListener { dismissDialog() }
        binding.sendButton.setOnClickListener { attachSelectedFile() }
    }

    /**
     * Returns silently while no rendered file exists. The dialog is dismissed only if the callback
     * returns normally; if it throws, the error is logged and the dialog stays open.
     */
    private fun attachSelectedFile() {
        val file = selectedFile ?: return
        try {
            onRecordSelected(file)
            dismissDialog()
        } catch (e: Exception) {
            logError(TAG, "Error attaching file", e)
        }
    }

    // ── Bottom sheet ─────────────────────────────────────────────────────────

    private fun openRecordPicker() {
        RecordSelectorBottomSheet.show(
            activity = activity,
            moduleApiName = moduleApiName,
            selectedId = selectedRecord?.id,
            onRecordSelected = { record ->
                val name = record.optString("Name")
                if (!name.isBlank()) {
                    /**
                     * Records with a blank Name are ignored, so the current preview is kept; a
                     * missing id comes through optString as an empty string.
                     */
                    selectRecord(name, record.optString("id"))
                }
            }
        )
    }

    /**
     * Clearing selectedFile first means send cannot attach the previous record's PDF while the new
     * one loads.
     */
    private fun selectRecord(name: String, id: String) {
        selectedRecord = ModuleRecord(name = name, id = id)
        selectedFile = null
        binding?.let {
            it.record.text = name
            it.record.setTextColor(activity.getColor(android.R.color.black))
        }
        beginPreviewLoad()
    }

    /**
     * Cancels any in-flight preview load, bumps [generation], shows loading overlay,
     * then fetches+renders PDF for the newly selected record.
     */
    private fun beginPreviewLoad() {
        // Cancelling alone may not stop a blocking network call that is already running, so the
        // generation bump is what keeps stale results out. Example: pick A (gen 1), then B (gen
        // 2); when A's fetch returns, 1 != 2 and it skips every UI update.
        previewJob?.cancel()
        val gen = ++generation

        updatePreview(PreviewState.Loading)
        // Runs in the activity's lifecycleScope, so it also ends when the activity is destroyed;
        // the fetch itself switches to Dispatchers.Default.
        previewJob = activity.lifecycleScope.launch {
            loadPdfForSelectedRecord(gen)
        }
    }

    // ── Load + render ────────────────────────────────────────────────────────

    private suspend fun loadPdfForSelectedRecord(gen: Int) {
        try {
            // A null record is reached when resetState cleared it before the coroutine ran; the
            // generation check then keeps the Idle update from touching the views.
            val record = selectedRecord ?: run {
                withContext(Dispatchers.Main) {
                    if (gen != generation) return@withContext
                    updatePreview(PreviewState.Idle)
                }
                return
            }

            // Fetch the PDF off the main thread
            val file = fetchPdfForModule(record)

            withContext(Dispatchers.Main) {
                // Bail if a newer selection or cancel happened while we were fetching
                if (gen != generation) return@withContext

                // A missing or zero-length file counts as a failed fetch, not a preview.
                if (file != null && file.exists() && file.length() > 0) {
                    renderPreview(file, gen)
                } else {
                    updatePreview(PreviewState.PreviewError)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled load is neither logged nor shown as an error.
            throw e   // structured concurrency — always re-throw
        } catch (e: Exception) {
            // Network, IO and parsing failures from any fetch path end here and show the error
            // state, but only if this load is still current.
            logError(TAG, "Failed to load PDF preview", e)
            withContext(Dispatchers.Main) {
                if (gen != generation) return@withContext
                updatePreview(PreviewState.PreviewError)
            }
        }
    }

    /**
     * Called on the main thread from loadPdfForSelectedRecord. It re-enters Loading and only sets
     * selectedFile from the render callbacks, so send stays disabled until rendering finishes.
     */
    private fun renderPreview(file: File, gen: Int) {
        val b = binding ?: return
        val contentView = b.pdfView ?: return

        if (gen != generation) return

        selectedFile = null
        updatePreview(PreviewState.Loading)
        b.webPreview.visibility = View.VISIBLE

        // The PDF is read from the cached file that the fetch step wrote.
        val streamProvider = PdfSource.fromFile(file)

        val renderChain = PdfRequest.Builder(streamProvider)

        renderChain.setListener(
            object : PdfRenderCallback {

                // Each callback compares its captured gen with the current one, so a superseded
                // render cannot change the views or selectedFile.
                override fun onRenderStart() {
                    if (gen == generation) {
                        binding?.let {
                            it.previewLoadingOverlay.visibility = View.VISIBLE
                            it.previewLoading.visibility = View.VISIBLE
                            // Send stays disabled while pages render.
                            it.applySendButtonState(false)
                        }
                    }
                }

                override fun onRenderComplete(totalPages: Int) {
                    if (gen != generation) return

                    // This is the only place that sets selectedFile, which is what makes send
                    // work.
                    selectedFile = file
                    updatePreview(PreviewState.Success(file))
                }

                override fun onError(error: Throwable) {
                    if (gen != generation) return

                    logError(TAG, "PDF render failed", error)

                    // A failed render clears the file, so a broken PDF cannot be attached.
                    selectedFile = null
                    updatePreview(PreviewState.PreviewError)
                }
            }
        )

        contentView.W(renderChain.build())
    }

    /**
     * Picks the download path by module API name and runs the blocking execute calls on
     * Dispatchers.Default. An unsupported module returns null, which the caller shows as a preview
     * error.
     */
    private suspend fun fetchPdfForModule(record: ModuleRecord): File? = withContext(Dispatchers.Default) {
        when (moduleApiName) {
            "Estimates" -> fetchEstimatePdf(record)
            "Invoices" -> fetchInvoicePdf(record)
            "Service_Reports" -> fetchServiceReportPdf(record)
            else -> {
                logError(TAG, "Unsupported module for PDF attach: $moduleApiName")
                null
            }
        }
    }

    /** Downloads the record's PDF template (action "download", template "pdf"). */
    private suspend fun fetchEstimatePdf(record: ModuleRecord): File? {
        val call = ApiClient.getBaseService().downloadRecordTemplate(
            moduleApiName,
            record.id,
            "download",
            Remote.getAuthToken(),
            ZgidProvider.getZgid(),
            "",
            "pdf"
        )
        val response = call?.execute()
        // A null call or a non-success response is logged with its code, which shows as null when
        // there was no response; a successful response with no body returns null without a log.
        if (response != null && response.isSuccessful) {
            val stream = response.body()?.byteStream() ?: return null
            return savePdfFile(stream, record)
        }
        logError(TAG, "Estimate PDF download failed: ${response?.code()}")
        return null
    }

    /** Fetches the invoice PDF as Base64 through the ZBilling invoice id of the record. */
    private suspend fun fetchInvoicePdf(record: ModuleRecord): File? {
        // Takes two requests: the module record is read for its stored invoice id, then the
        // invoice is requested as Base64 PDF text.
        val jsonObject = fetchModuleRecord(record.id) ?: return null
        val zbInvoiceId = jsonObject.optString("ZBilling_InvoiceId") ?: ""
        // With org.json, a JSON null comes back from optString as the text "null", so that value
        // is rejected as well as a blank one.
        if (zbInvoiceId.isBlank() || zbInvoiceId == "null") {
            logError(TAG, "Invoice missing ZBilling_InvoiceId: ${record.id}")
            return null
        }

        val call = ApiClient.getBaseService().getBooksInvoiceDetail(
            Remote.getAuthToken(),
            ZgidProvider.getZgid(),
            "pforgauth___zbooks.get_invoice",
            zbInvoiceId,
            "pdf"
        )
        val response = call?.execute()
        val body = response?.body()
        if (response != null && response.isSuccessful && body != null) {
            // When the code field is missing, status is null and the null-safe equals returns
            // false, so the log shows "null".
            val status = body.get("code")?.asString
            if (status.equals("success", ignoreCase = true) && body.has("response")) {
                // Malformed Base64 throws IllegalArgumentException, which reaches
                // loadPdfForSelectedRecord's catch and becomes the error state.
                val fileBytes = Base64.decode(
                    body.get("response").asString,
                    Base64.DEFAULT
                )
                val inputStream: InputStream = ByteArrayInputStream(fileBytes)
                return savePdfFile(inputStream, record)
            }
            logError(TAG, "Invoice PDF response not success: $status")
            return null
        }
        logError(TAG, "Invoice PDF API failed: ${response?.code()}")
        return null
    }

    /**
     * Downloads the file referenced by the record's Service_Report_PDF field.
     */
    private suspend fun fetchServiceReportPdf(record: ModuleRecord): File? {
        // Takes three steps: read the record, pull the file id from Service_Report_PDF, then
        // download that object.
        val jsonObject = fetchModuleRecord(record.id) ?: return null
        val fileId = extractServiceReportFileId(jsonObject)
        if (fileId.isBlank()) {
            logError(TAG, "Service report has no Service_Report_PDF file_Id: ${record.id}")
            return null
        }

        val downloadCall = ApiClient.getBaseService().downloadObject(
            Remote.getAuthToken().orEmpty(),
            ZgidProvider.getZgid(),
            fileId
        )
        val response = downloadCall?.execute()
        if (response != null && response.isSuccessful) {
            val stream = response.body()?.byteStream() ?: return null
            return savePdfFile(stream, record)
        }
        logError(TAG, "Service report PDF download failed: ${response?.code()}")
        return null
    }

    /**
     * The field may be an array, an object, or a string that holds a JSON array; only the first
     * entry is used. Example: the string [{"file_Id":"a1"}] is parsed into an array and yields a1.
     * Any parse failure returns an empty string, which the caller logs as a missing file id.
     */
    private fun extractServiceReportFileId(jsonObject: JSONObject): String {
        return try {
            // An absent key gives null and returns an empty string; JSONObject.NULL matches no
            // branch and also returns an empty string.
            val pdf = jsonObject.opt("Service_Report_PDF") ?: return ""
            when {
                pdf is JSONArray -> fileIdFromArray(pdf)
                pdf is JSONObject -> fileIdOf(pdf)
                pdf is String && !pdf.isBlank() -> fileIdFromArray(JSONArray(pdf))
                else -> ""
            }
        } catch (e: Exception) {
            logError(TAG, "Failed to extract Service_Report_PDF file id", e)
            ""
        }
    }

    /**
     * An empty array, or a first element that is not an object, yields an empty string.
     */
    private fun fileIdFromArray(arr: JSONArray): String {
        if (arr.length() == 0) return ""
        val obj = arr.optJSONObject(0) ?: return ""
        return fileIdOf(obj)
    }

    /**
     * The lowercase key is tried first; the capitalised one is used only when the first is blank.
     */
    private fun fileIdOf(item: JSONObject): String =
        item.optString("file_Id").ifBlank { item.optString("File_Id") }

    /**
     * Fetches the record and parses data[0].
     */
    private suspend fun fetchModuleRecord(recordId: String): JSONObject? {
        val call = ApiClient.getBaseService().getRecordAsync(
            moduleApiName,
            recordId,
            Remote.getAuthToken(),
            true,
            ZgidProvider.getZgid()
        )
        // This suspend call returns the body directly; a null result means no record.
        val response = call ?: return null
        return parseModuleRecord(response.asJsonObject)
    }

    /** Extracts data[0] from the get-record API response. */
    private fun parseModuleRecord(json: JsonObject): JSONObject? = try {
        val dataArray = json.getAsJsonArray("data")
        if (dataArray != null && dataArray.size() != 0) {
            JSONObject(dataArray.get(0).toString())
        } else {
            null
        }
    } catch (e: Exception) {
        logError(TAG, "Failed to parse module record", e)
        null
    }

    private fun savePdfFile(stream: InputStream, record: ModuleRecord): File {
        // Replaces backslash, slash, colon, asterisk, question mark, quote, angle brackets and
        // pipe with underscores. Example: a record named Q1/2 with id 77 maps to
        // attachmentsDir/77_Q1_2.pdf; loadPdfForSelectedRecord then checks that this path exists
        // and is non-empty.
        val safeName = record.name.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".pdf"
        DownloadAttachmentUseCase.savePdfToCache(stream, record.id, safeName)
        return File(FileUtils.attachmentsDir, record.id + "_" + safeName)
    }

    // ── Preview state ─────────────────────────────────────────────────────────

    /**
     * Drives idle / loading / success / error UI and the send button state.
     */
    private fun updatePreview(state: PreviewState) {
        // Does nothing after dismissal, since resetState clears binding.
        val b = binding ?: return
        when (state) {
            is PreviewState.Idle -> {
                // Idle hides the whole preview section, including the hint.
                b.webPreview.visibility = View.GONE
                b.noPreviewSelected.visibility = View.GONE
                b.previewLoadingOverlay.visibility = View.GONE
                b.previewLoading.visibility = View.GONE
                b.previewSection.visibility = View.GONE
                b.applySendButtonState(false)
            }

            is PreviewState.Loading -> {
                b.noPreviewSelected.visibility = View.GONE
                b.previewLoadingOverlay.visibility = View.VISIBLE
                b.previewLoading.visibility = View.VISIBLE
                b.previewSection.visibility = View.VISIBLE
                b.previewSelectLayout.visibility = View.GONE
                b.applySendButtonState(false)
            }

            is PreviewState.Success -> {
                // Success is the only state that enables send.
                b.webPreview.visibility = View.VISIBLE
                b.noPreviewSelected.visibility = View.GONE
                b.previewLoadingOverlay.visibility = View.GONE
                b.previewLoading.visibility = View.GONE
                b.previewSection.visibility = View.VISIBLE
                b.previewSelectLayout.visibility = View.GONE
                b.applySendButtonState(true)
            }

            is PreviewState.PreviewError -> {
                b.webPreview.visibility = View.GONE
                // The error reuses the no-preview hint view with an error message.
                b.noPreviewSelected.text = StringUtils.getStringValue(
                    activity,
                    R.string.note_info_attachment_preview_error
                )
                b.noPreviewSelected.visibility = View.VISIBLE
                b.previewLoadingOverlay.visibility = View.GONE
                b.previewLoading.visibility = View.GONE
                b.previewSection.visibility = View.VISIBLE
                b.previewSelectLayout.visibility = View.GONE
                b.applySendButtonState(false)
            }
        }
    }

    /**
     * A member extension, so it can be called only inside this class's scope; it styles the send
     * button and its label together.
     */
    fun DialogAttachmentModuleRecordSelectBinding.applySendButtonState(enabled: Boolean) {
        WhatsappUiUtils.applyButtonStyle(sendButton, sendButtonText, enabled)
    }

    // ── Dialog lifecycle ──────────────────────────────────────────────────────

    private fun showDialog(): Dialog {
        // Full-screen and transparent, so the inflated layout supplies all the visible framing.
        val newDialog = Dialog(activity)
        newDialog.setContentView(binding!!.root)
        newDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        newDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        newDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Every way of dismissing, whether cancel, send or back press, runs resetState.
        newDialog.setOnDismissListener { resetState() }
        newDialog.show()
        // Runs after show(), once the content view is attached.
        setupPdfView()
        return newDialog
    }

    private fun dismissDialog() {
        try {
            // The job is cancelled before dismiss, and dismiss also triggers resetState through
            // the listener.
            previewJob?.cancel()
            dialog?.dismiss()
        } catch (e: Exception) {
            logError(TAG, "Error dismissing dialog", e)
        }
    }

    /** Bumps [generation] and clears references so no stale callback touches dead views. */
    private fun resetState() {
        previewJob?.cancel()
        // Example: a load with gen 3 is in flight and dismissal makes generation 4; its callbacks
        // compare 3 != 4 and return, and updatePreview also returns because binding is null.
        generation++
        binding = null
        selectedRecord = null
        selectedFile = null
    }
}
