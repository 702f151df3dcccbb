package com.zoho.platform.fsm.servicereports.create

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import androidx.recyclerview.widget.LinearLayoutManager
import app.attachment2.AttachmentGroup
import app.attachments3.AttachmentsBottomDialog
import app.attachments3.ResultAttachment
import app.notes.Note
import app.notes.NoteAttachment
import app.notes.AppConstants
import app.permissions.PermissionUtils
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.CreateReportBinding2
import com.example.dynamicfields.FieldsForm
import com.example.localization.utils.StringUtils
import com.google.android.material.chip.Chip
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.notes.NotesListBottomDialogFragment
import com.zoho.platform.fsm.usecase.CreateServiceReportUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import customerfeedback.FeedbackViewModel
import dordato.DordaToFetcher
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import request.PayloadRequest

/**
 * Creates the service report of an appointment (extras "SA_ID", "SA_NAME"). The technician's
 * feedback form comes first, then the customer's feedback form with its signature; saving that
 * creates the report with both forms' values, the appointment and the attachment sections
 * ($notes) picked for it. Both forms are the Service_Reports layouts Fsm_Technician_Feedback and
 * Fsm_Customer_Feedback of the synced "Technician Customer layout pattern".
 */
class CreateReportActivity : AppCompatActivity() {

    var binding: CreateReportBinding2? = null
    var reportViewModel: CreateReportViewModel? = null
    var viewModel: ReportDetailViewModel? = null

    /** The technician's feedback form. */
    var mainForm: FieldsForm? = null

    /** The customer's feedback form. */
    var secondaryForm: FieldsForm? = null

    /** The customer's and the technician's signature while their pads are in use. */
    var signatureBitmap: Bitmap? = null
    var mainSignatureBitmap: Bitmap? = null

    /** The api name of the signature field whose pad is open, "" when none is. */
    var currentStep: String = ""

    val mainHandler = Handler(Looper.getMainLooper())

    /** The steps the saved report went through, as text. */
    var stepSummary: String = ""

    /** The attachment sections offered for the report. */
    var attachmentGroups2: List<AttachmentGroup> = emptyList()

    /** 0 while the technician's form shows, 1 for the customer's. */
    private var step = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val binding = CreateReportBinding2.inflate(layoutInflater)
            this.binding = binding
            setContentView(binding.root)
            reportViewModel = ViewModelLazy(CreateReportViewModel::class, ActivityStoreProvider(this), ActivityFactoryProvider(this), ActivityExtrasProvider(null, this)).value
            viewModel = ViewModelLazy(ReportDetailViewModel::class, ActivityStoreProvider2(this), ActivityFactoryProvider2(this), ActivityExtrasProvider2(null, this)).value
            reportViewModel!!.appointmentId = intent.getStringExtra("SA_ID")
            setSupportActionBar(binding.createReportToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = intent.getStringExtra("SA_NAME")
            binding.createReportToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            binding.primaryBtn.setOnClickListener { (if (step == 0) mainForm else secondaryForm)?.saveForm() }
            binding.skipForm.setOnClickListener { proceedToNext(this, step == 1) }
            showAttachmentSections(binding)
            showTechnicianForm()
            // The forms' layouts are not synced: the feedback view model fetches them, then the form shows
            if (mainForm == null) ViewModelProvider(this)[FeedbackViewModel::class.java].apply {
                getJsonResult().observe(this@CreateReportActivity) { showTechnicianForm() }
                loadLayout()
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /** Builds the form of [layoutName] over [data]; null when the layout is not synced. */
    private fun buildForm(layoutName: String, data: JSONObject): FieldsForm? {
        val pattern = PermissionUtils.getSyncData(AppConstants.technicianCustomerLayout)
        if (pattern.isNullOrEmpty()) return null
        val fields = CreateReportViewModel.getLayoutByName(JSONObject(pattern), layoutName) ?: return null
        val layout = JSONObject().put("layout", fields)
        return FieldsForm(layoutName, this, data, JSONObject(layout.toString()), false, false).apply {
            layoutPattern = layout
            module = "Service_Reports"
            setDordaToFetchProvider(DordaToFetcher())
            showSave = false
            setShowParaSub(true)
            createLayout { }
        }
    }

    /**
     * The technician's step lists the report's attachment sections: the appointment's files and
     * its notes' files, each filled from its picker; those with files go out with the report.
     */
    private fun showAttachmentSections(binding: CreateReportBinding2) {
        val sections = binding.techLay.addAttachmentLayout
        val adapter = AttachmentGroupAdapter(this, object : AttachmentGroupAdapter.Callbacks {
            override fun onAddClicked(groupId: String) = pickSection(groupId)
            override fun onOpenClicked(groupId: String) = pickSection(groupId)
            override fun onSelectionChanged(selected: Boolean) {}
            override fun onAttachmentAction(position: Int, group: Attachment, list: AttachmentGroup) {}
            override fun onAttachMenuClicked(attachMenu: ImageView, it: Attachment, groupIdentifier: String) {}
        })
        sections.attachmentGroupRecycler.layoutManager = LinearLayoutManager(this)
        sections.attachmentGroupRecycler.adapter = adapter
        sections.textAttachments.text = FSM.getLocalizedString(R.string.common_text_attachments)
        sections.textNoAttachments.text = FSM.getLocalizedString(R.string.note_info_no_attachments_found)
        sections.buttonAdd.setOnClickListener { pickSection(RECORD_FILES) }
        reportViewModel!!.availableAttachments.observe(this) { groups ->
            attachmentGroups2 = groups.orEmpty().filter { it.attachments.isNotEmpty() }
            adapter.submitList(groups)
            sections.textNoAttachments.visibility = if (attachmentGroups2.isEmpty()) View.VISIBLE else View.GONE
        }
        if (reportViewModel!!.availableAttachments.value == null) reportViewModel!!.setAvailableAttachmentsNew(listOf(
            AttachmentGroup(RECORD_FILES, FSM.getLocalizedString(R.string.common_text_attachments), emptyList()),
            AttachmentGroup(NOTE_FILES, FSM.getLocalizedString(R.string.common_text_notes), emptyList())))
        sections.root.visibility = View.VISIBLE
    }

    /** The files of the section [groupId]. */
    fun sectionFiles(groupId: String): List<Attachment> =
        reportViewModel?.availableAttachments?.value?.firstOrNull { it.groupId == groupId }?.attachments.orEmpty()

    /** Makes [files] the section [groupId]'s files. */
    fun pickFiles(groupId: String, files: List<Attachment>) {
        val groups = reportViewModel?.availableAttachments?.value ?: return
        lifecycleScope.launch { reportViewModel?.setupAttachments(groups.map { if (it.groupId == groupId) it.copy(attachments = files) else it }) }
    }

    /**
     * Shows the picker of the section [groupId] for the appointment. Each picker answers to the
     * fragment that shows it: the appointment's files to [RecordFilesHost], its notes' files to
     * [NoteFilesHost].
     */
    fun pickSection(groupId: String) {
        val host = if (groupId == NOTE_FILES) NoteFilesHost() else RecordFilesHost()
        val tag = host.javaClass.simpleName
        val shown = supportFragmentManager.findFragmentByTag(tag) ?: host.also { supportFragmentManager.beginTransaction().add(it, tag).commitNow() }
        val id = reportViewModel?.appointmentId
        val name = intent.getStringExtra("SA_NAME")
        if (groupId == NOTE_FILES) NotesListBottomDialogFragment.showNotesList(shown.childFragmentManager, "Service_Appointments", id, name)
        else AttachmentsBottomDialog.show(shown.childFragmentManager, "Service_Appointments", id, name)
    }

    class RecordFilesHost : Fragment(), AttachmentsBottomDialog.SelectionCallback {
        private val form get() = requireActivity() as CreateReportActivity

        override fun onSelectionConfirmed(selected: List<ResultAttachment<Attachment, Nothing?>>) =
            form.pickFiles(RECORD_FILES, selected.filter { it.isSelected }.map { it.attachment })

        override fun getSelectedIds(): List<String> = form.sectionFiles(RECORD_FILES).mapNotNull { it.id }
    }

    class NoteFilesHost : Fragment(), NotesListBottomDialogFragment.NoteSelectionHost {
        private val form get() = requireActivity() as CreateReportActivity

        override fun setSelectedAttachments(result: List<ResultAttachment<NoteAttachment, Note>>) =
            form.pickFiles(NOTE_FILES, result.filter { it.isSelected }.mapNotNull { NoteAttachment.toAttachment(it.attachment, it.note) })

        override val selectedIds: List<String> get() = form.sectionFiles(NOTE_FILES).mapNotNull { it.id }
    }

    private fun showTechnicianForm() {
        val binding = binding ?: return
        step = 0
        val form = mainForm ?: buildForm("Fsm_Technician_Feedback", JSONObject())?.also {
            it.sendListener(SearchSaveCallback(this))
            it.setSignatureCallback(MainSignatureCallbackImpl(this))
            mainForm = it
        }
        binding.techLay.techForm.removeAllViews()
        form?.let { binding.techLay.techForm.addView(it) }
        binding.techLay.root.visibility = View.VISIBLE
        binding.detailLay.visibility = View.GONE
        binding.fullError.visibility = if (form == null) View.VISIBLE else View.GONE
    }

    private fun showCustomerForm() {
        val binding = binding ?: return
        step = 1
        val form = secondaryForm ?: buildForm("Fsm_Customer_Feedback", customerRecord())?.also {
            it.sendListener(FormSaveSearchCallback(this))
            it.setSignatureCallback(SignatureCallbackImpl(this))
            secondaryForm = it
        }
        binding.detailLay.removeAllViews()
        form?.let { binding.detailLay.addView(it) }
        binding.techLay.root.visibility = View.GONE
        binding.detailLay.visibility = View.VISIBLE
        binding.fullError.visibility = if (form == null) View.VISIBLE else View.GONE
    }

    /** The customer form starts with the signer's name: the appointment's contact, else its account. */
    private fun customerRecord(): JSONObject {
        val name = reportViewModel?.primarySignerName().orEmpty().ifEmpty { reportViewModel?.fallbackSignerName().orEmpty() }
        return JSONObject().put("Customer_Signature", JSONObject().put("Customer_Signature_Name", name))
    }

    /** Creates the report from the technician's and the customer's feedback and the attachment sections. */
    private fun submitReport() {
        lifecycleScope.launch {
            try {
                binding?.loading?.visibility = View.VISIBLE
                binding?.primaryBtn?.isEnabled = false
                val payload = reportViewModel?.getTechnicianFeedback() ?: JSONObject().also { reportViewModel?.setTechnicianFeedback(it) }
                saveTechFormSuspend(listOf(0, 1))
                reportViewModel?.customerFeedback?.let { feedback ->
                    feedback.keys().forEach { payload.put(it, feedback.get(it)) }
                }
                payload.put("Service_Appointment", JSONObject().put("id", reportViewModel?.appointmentId))
                val body = JSONObject().put("data", JSONArray().put(payload))
                UseCaseHandler.getInstance(application).execute(
                    CreateServiceReportUseCase(),
                    PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    CreateServiceReportUseCase.CreateServiceReportRequestValues(body.toString()),
                    object : UseCase.UseCaseCallback<CreateServiceReportUseCase.CreateServiceReportResponseValues> {
                        override fun onSuccess(response: CreateServiceReportUseCase.CreateServiceReportResponseValues?) {
                            Toast.makeText(this@CreateReportActivity,
                                StringUtils.getStringValue(this@CreateReportActivity, R.string.report_info_report_create_success), Toast.LENGTH_SHORT).show()
                            // The appointment's page reloads its lists on this code, its reports among them
                            setResult(RESULT_OK, Intent().putExtra("result code", AppConstants.LIST_REFRESH_RESULT_CODE))
                            finish()
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            binding?.loading?.visibility = View.GONE
                            binding?.primaryBtn?.isEnabled = true
                            Toast.makeText(this@CreateReportActivity,
                                StringUtils.getStringValue(this@CreateReportActivity, R.string.report_info_report_create_error), Toast.LENGTH_SHORT).show()
                        }
                    })
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    companion object {
        private const val RECORD_FILES = "Attachments"
        private const val NOTE_FILES = "Notes"

        /** After the technician's form ([customerDone] false) the customer's shows; after the customer's the report is created. */
        @JvmStatic
        fun proceedToNext(activity: CreateReportActivity, customerDone: Boolean) {
            if (customerDone) activity.submitReport() else activity.showCustomerForm()
        }

        /** Keeps the technician's feedback and goes on to the customer's form. */
        @JvmStatic
        fun saveFormData(activity: CreateReportActivity, data: JSONObject) {
            activity.reportViewModel?.let { it.setTechnicianFeedback(it.copyJsonObject(data)) }
            proceedToNext(activity, false)
        }

        @JvmStatic
        fun clearSignature(activity: CreateReportActivity) {
            activity.signatureBitmap = null
            activity.currentStep = ""
        }

        @JvmStatic
        fun clearMainSignature(activity: CreateReportActivity) {
            activity.mainSignatureBitmap = null
            activity.currentStep = ""
        }

        /** The activity that hosts the signature pads. */
        @JvmStatic
        fun getFragmentManager(activity: CreateReportActivity): FragmentActivity = activity

        @JvmStatic
        fun getBindingHolder(activity: CreateReportActivity): CreateReportBinding2? = activity.binding

        @JvmStatic
        fun getMainForm(activity: CreateReportActivity): FieldsForm? = activity.mainForm

        @JvmStatic
        fun getBitmap(activity: CreateReportActivity): Bitmap? = activity.mainSignatureBitmap

        /** A chip with [text] and the icon [iconRes]; [onClose] shows a close icon that calls it. */
        @JvmStatic
        fun createChip(context: Context, text: String, iconRes: Int, onClose: View.OnClickListener?, params: ViewGroup.LayoutParams?): Chip =
            Chip(context).apply {
                this.text = text
                chipIcon = ContextCompat.getDrawable(context, iconRes)
                isCloseIconVisible = onClose != null
                setOnCloseIconClickListener(onClose)
                params?.let { layoutParams = it }
            }
    }
}
