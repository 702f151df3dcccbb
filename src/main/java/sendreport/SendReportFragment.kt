/*
 * Builds the screen that emails a service report: it fills in the From, To, Cc and Bcc fields, a
 * subject, an optional PDF attachment name and an HTML template preview, then submits the mail.
 * Three view models scoped to the activity hold the state, so the chosen senders, contacts,
 * template id and file name outlive the view. onViewCreated attaches the LiveData observers, then
 * onResume's refreshUi starts any loads whose data is still missing, and those observers push the
 * results into the views. Sending runs validateFields first, which stores the To addresses that
 * sendMail then reads. Either the send or the draft status observer then finishes the activity or
 * restores the form.
 */
package sendreport

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView
import com.tokenautocomplete.TokenCompleteTextView
import app.utils.StatusConstants as Constants
import app.notes.DataFormatter
import app.notes.EdgeToEdgeUtil
import app.notes.FieldUtil2 as FieldUtils
import app.notes.KeyboardUtils
import app.notes.Pref
import app.notes.StringPair
import notes.UserSession
import app.analytics3.ZennonixTracker
import app.ui.binding2.ComponentPdfAttachmentBinding
import app.ui.binding2.MailRemovePopupBinding
import app.ui.binding2.SendReportBinding
import app.ui.binding2.TemplatesPopupBinding
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.servicereport.ReportDetailViewModel
import app.servicereport.PersonAdapter
import detail.FromMailAdapter
import app.billing.invoice.SendInvoiceFragment
import app.util.AesUtils
import estimate.detail.EstimateDetailViewModel
import androidx.core.content.res.ResourcesCompat
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Any caught exception goes to the error logger instead of propagating, so a failed step leaves
 * the screen as it was rather than crashing it.
 */
class SendReportFragment : Fragment() {

    /**
     * Both bindings are created in onCreateView; most methods dereference them with !!, so they
     * must run only while the view exists.
     */
    private var sendReportBinding: SendReportBinding? = null
    private var fileNameBinding: ComponentPdfAttachmentBinding? = null
    private var createReportViewModel: CreateReportViewModel? = null
    private var reportDetailViewModel: ReportDetailViewModel? = null
    private var sendReportViewModel: SendReportViewModel? = null
    /**
     * Resolved once when the fragment is constructed and reused for the subject, the attach-PDF
     * label and nothing else in this class.
     */
    private val moduleName = ModulesSingleton.getModuleName("Service_Reports", true)
    /**
     * Loads started from refreshUi, ensureRecipientsLoaded and selectTemplate are posted here, so
     * the view-model calls run on the main thread even when the caller is the background thread in
     * refreshUi.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each view model is obtained from the activity's provider, so the same instances are
        // shared with anything else in that activity that asks for them.
        reportDetailViewModel = ViewModelProvider(requireActivity()).get(ReportDetailViewModel::class.java)
        sendReportViewModel = ViewModelProvider(requireActivity()).get(SendReportViewModel::class.java)
        createReportViewModel = ViewModelProvider(requireActivity()).get(CreateReportViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sendReportBinding = SendReportBinding.inflate(inflater, container, false)
        fileNameBinding = sendReportBinding!!.componentPdfAttachment
        setupToolbar()
        registerBackPress()
        setupClickListeners()
        // Checked on every view creation, so the PDF attachment is on by default and setupFileName
        // shows the file name row.
        sendReportBinding!!.attachPdfCheck.isChecked = true
        sendReportBinding!!.senderText.movementMethod = LinkMovementMethod.getInstance()
        return sendReportBinding!!.root
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached once per view, before refreshUi runs in onResume, so that results
        // from the loads it triggers reach the UI.
        observeViewModel()
        try {
            val binding = sendReportBinding!!
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            // Pads the layout for system bars: the toolbar and mail details get the top inset and
            // the bottom attach bar the bottom inset. Failures are only logged, so the screen
            // still works without edge-to-edge.
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, listOf(binding.sendToolbar, binding.mailDetails), listOf(binding.attachBottomLay), null)
            EdgeToEdgeUtil.listenBottomInsets(binding.attachBottomLay)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }


    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.setSupportActionBar(sendReportBinding?.sendToolbar)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Routes the toolbar's up arrow through the dispatcher so it runs the same callback as the
        // system back button.
        sendReportBinding!!.sendToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    // Leaves file name editing first, otherwise clears the mail state before going back
    private fun registerBackPress() {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and is not registered twice on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // While the file name field has focus, back only ends editing and the screen
                    // stays open.
                    if (dismissFileNameEditingOnBack()) return
                    sendReportViewModel?.subject = null
                    sendReportViewModel?.selectedContacts = LinkedHashMap()
                    sendReportViewModel?.ccAddresses = null
                    sendReportViewModel?.attachmentNames = null
                    sendReportViewModel?.templateId = null
                    sendReportViewModel?.senderAddressesData?.value = null
                    sendReportViewModel?.contactsData?.value = null
                    // Disabling itself before re-dispatching lets the press fall through to the
                    // next handler instead of looping back into this callback.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logError(e)
                }
            }
        })
    }

    private fun setupClickListeners() {
        sendReportBinding?.ccArrow?.setOnClickListener { toggleDetails() }
        sendReportBinding?.sendEmail?.setOnClickListener {
            // sendMail depends on validateFields having stored the deduplicated To addresses, so
            // the validation must come first.
            if(validateFields())
                sendMail()
        }
        sendReportBinding?.from?.setOnClickListener { showFromPicker() }
    }

    private fun observeViewModel() {
        // Any non-null sender list, including an empty one, refreshes the From field; null is the
        // cleared state set on back.
        sendReportViewModel?.senderAddressesData?.observe(viewLifecycleOwner, Observer { data -> if (data != null) updateFromField() })
        sendReportViewModel?.contactsData?.observe(viewLifecycleOwner, Observer { data ->
            if (data == null) return@Observer
            try {
                // The Contacts email field list is fetched once and cached on the view model, so
                // later contact batches reuse it.
                val recipients = sendReportViewModel?.recipients ?: FieldUtils.getEmailFields("Contacts").also { sendReportViewModel?.recipients = it }
                // Each contact in the batch is merged into selectedContacts in turn, so one load
                // can add several addresses. An empty array adds nothing but still repopulates the
                // fields below.
                for (i in 0 until data.length()) {
                    sendReportViewModel?.selectedContacts = EstimateDetailViewModel.buildEmailRecipients(recipients, data.getJSONObject(i), sendReportViewModel?.selectedContacts, "Contacts")
                }
                focusRecipientField()
                updateBccField()
                updateCcField()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        })
        sendReportViewModel?.usersData?.observe(viewLifecycleOwner, Observer { data ->
            if (data != null && data.length() > 0) {
                updateCcField()
                updateBccField()
            }
        })
        sendReportViewModel?.sendStatus?.observe(viewLifecycleOwner, Observer { status ->
            if (status == null) return@Observer
            try {
                val message = if (status.equals("success", true)) StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_mail_sent_success, ModulesSingleton.getModuleName("Service_Reports", true))
                else if (status.equals("error", true)) StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_mail_send_error, ModulesSingleton.getModuleName("Service_Reports", true))
                else status
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                if (status.equals("success", true)) {
                    // A successful send closes the whole activity, not just this fragment.
                    requireActivity().finish()
                } else {
                    // Undoes the hiding done in sendMail so the user can correct the form and try
                    // again.
                    sendReportBinding!!.loading.visibility = View.GONE
                    sendReportBinding!!.sendEmail.visibility = View.VISIBLE
                    sendReportBinding!!.mailDetails.visibility = View.VISIBLE
                    sendReportBinding!!.attachBottomDivider.visibility = View.VISIBLE
                    sendReportBinding!!.attachBottomLay.visibility = View.VISIBLE
                }
                // Clearing the value stops LiveData from replaying the same result to the next
                // observer, which would show the toast again after a view recreation.
                sendReportViewModel?.sendStatus?.value = null
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        })
        // Draft reports are sent through updateDraft on the report detail view model, so their
        // result arrives here and is handled like sendStatus, with the same messages.
        reportDetailViewModel?.draftStatus?.observe(viewLifecycleOwner, Observer { status ->
            if (status == null) return@Observer
            try {
                val message = if (status.equals("success", true)) StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_mail_sent_success, ModulesSingleton.getModuleName("Service_Reports", true))
                else if (status.equals("error", true)) StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_mail_send_error, ModulesSingleton.getModuleName("Service_Reports", true))
                else status
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                if (status.equals("success", true)) {
                    requireActivity().finish()
                } else {
                    sendReportBinding!!.loading.visibility = View.GONE
                    sendReportBinding!!.sendEmail.visibility = View.VISIBLE
                    sendReportBinding!!.mailDetails.visibility = View.VISIBLE
                    sendReportBinding!!.attachBottomDivider.visibility = View.VISIBLE
                    sendReportBinding!!.attachBottomLay.visibility = View.VISIBLE
                }
                reportDetailViewModel?.draftStatus?.value = null
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        })
        sendReportViewModel?.templatesData?.observe(viewLifecycleOwner, Observer { data -> if (data != null) setupTemplates(data) })
        sendReportViewModel?.templateBody?.observe(viewLifecycleOwner, Observer { html ->
            if (html != null) {
                showHtmlPreview(html)
                // The body is consumed once, unlike translatedTemplate, which keeps its value so
                // loadDefaultTemplate can reuse it.
                sendReportViewModel?.templateBody?.value = null
            }
        })
        // Besides rendering, this hides the loading and error views that selectTemplate shows.
        sendReportViewModel?.translatedTemplate?.observe(viewLifecycleOwner, Observer { html ->
            if (html != null) {
                showHtmlPreview(html)
                sendReportBinding?.let { binding ->
                    binding.loading.visibility = View.GONE
                    binding.errorMsg.visibility = View.GONE
                    binding.sendEmail.visibility = View.VISIBLE
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUi() {
        try {
            val senders = sendReportViewModel?.senderAddressesData?.value
            if (senders == null) {
                // The load is posted rather than called inline, so it runs after onResume returns;
                // its result comes back through the senderAddressesData observer.
                mainHandler.post { sendReportViewModel?.loadValidSenders() }
            } else {
                updateFromField()
            }
            val templates = sendReportViewModel?.templatesData?.value
            if (templates == null) {
                mainHandler.post { sendReportViewModel?.loadTemplates() }
            } else {
                setupTemplates(templates)
            }
            sendReportBinding?.attachPdfCheck?.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_attach_estimate_pdf,moduleName)
            setupFileName()
            // Recipient loading starts on a background thread. That is why ensureRecipientsLoaded
            // posts LiveData values and populateRecipients switches to the UI thread for view
            // work.
            Thread { ensureRecipientsLoaded() }.start()
            val contactName = DataFormatter.getStringField(reportDetailViewModel?.reportLiveData?.value, "Name", "")
            val companyName = Pref.getString("COMPANY_NAME", "")
            // A default subject is filled in only when the field is empty, so a typed subject
            // survives resumes. With Name "SR-7", it reads as the module name, then " - SR-7 ",
            // the localized From word and the saved company name.
            if (sendReportBinding?.subject?.text.isNullOrEmpty()) sendReportBinding?.subject?.setText(moduleName + " - " + contactName + " " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_send_mail_field_from) + " " + companyName)
            // The red asterisk marks the subject as required, matching the check in
            // validateFields.
            sendReportBinding?.subjectTitle?.setText(Html.fromHtml(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_send_mail_field_subject) + "<font color=red>*</font>"))
            sendReportBinding?.reportPdf?.visibility = View.VISIBLE
            sendReportBinding?.mailDetails?.visibility = View.VISIBLE
            sendReportBinding?.attachBottomDivider?.visibility = View.VISIBLE
            sendReportBinding?.attachBottomLay?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Sets up the PDF name row. The view model's subject property holds this file name, not the
     * mail subject, which is read straight from the subject field when sending.
     */
    private fun setupFileName() {
        val contactName = DataFormatter.getStringField(reportDetailViewModel?.reportLiveData?.value, "Name", "")
        // A saved non-empty name wins over the report Name, so the user's edit is kept across
        // resumes.
        val fileName = sendReportViewModel?.subject?.takeIf { it.isNotEmpty() } ?: contactName
        fileNameBinding?.pdfNameEdit?.setText(fileName)
        fileNameBinding?.pdfNameEdit?.hint = null
        fileNameBinding?.pdfIconImage?.visibility = View.GONE
        fileNameBinding?.pdfSuffixText?.text = ".pdf"
        sendReportViewModel?.subject = fileName
        // Names are capped at 50 characters. The second filter drops a whole inserted chunk if it
        // holds '<' or '>', so pasting "a<b" adds nothing, while returning null keeps any other
        // input unchanged.
        fileNameBinding?.pdfNameEdit?.filters = arrayOf(
            InputFilter.LengthFilter(50),
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    if (source[i] == '<' || source[i] == '>') return@InputFilter ""
                }
                null
            }
        )
        fileNameBinding?.pdfNameEdit?.setSingleLine()
        // The row and its divider follow the checkbox both now and, through the listener below, on
        // every later change.
        val isChecked = sendReportBinding?.attachPdfCheck?.isChecked ?: false
        fileNameBinding?.attachPdfPreviewLay?.visibility = if (isChecked) View.VISIBLE else View.GONE
        sendReportBinding?.bottomCheckBoxDivider?.visibility = if (isChecked) View.VISIBLE else View.GONE
        setSubjectWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        sendReportBinding?.attachPdfCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) { setFileNameEditing(false) }
            fileNameBinding?.attachPdfPreviewLay?.visibility = if (isChecked) View.VISIBLE else View.GONE
            sendReportBinding?.bottomCheckBoxDivider?.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        fileNameBinding?.pdfNameEdit?.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) { setFileNameEditing(true) } }
        // Returning false lets the editor action go on to its default handling after editing has
        // ended.
        fileNameBinding?.pdfNameEdit?.setOnEditorActionListener { _, _, _ -> setFileNameEditing(false); false }
        fileNameBinding?.pdfSuffixText?.setOnClickListener { fileNameBinding?.pdfNameEdit?.requestFocus(); setFileNameEditing(true) }
    }

    /**
     * The cc row's visibility is the single switch: Cc, Bcc and the preview are always shown or
     * hidden together, and the arrow icon reflects the new state.
     */
    private fun toggleDetails() {
        val binding = sendReportBinding ?: return
        if (binding.ccLay.visibility == View.VISIBLE) {
            binding.ccLay.visibility = View.GONE
            binding.bccLay.visibility = View.GONE
            binding.preview.visibility = View.GONE
            binding.ccArrow.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.custom_view_down_arrow, null))
        } else {
            binding.ccArrow.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.up_arrow, null))
            binding.ccLay.visibility = View.VISIBLE
            binding.bccLay.visibility = View.VISIBLE
            binding.preview.visibility = View.VISIBLE
        }
    }

    private fun showFromPicker() {
        try {
            val menu = ListPopupWindow(requireContext())
            // A null sender list gives an empty menu, and any position then refers to this
            // snapshot of the list.
            val emails = sendReportViewModel?.senderAddressesData?.value?.let { data ->
                (0 until data.length()).map { data.getString(it) }
            } ?: emptyList()
            menu.setOnItemClickListener { _, _, position, _ ->
                menu.dismiss()
                // Choosing a sender replaces the From list with that one address, dropping any
                // address updateFromField added earlier.
                sendReportViewModel?.attachmentNames = arrayListOf(emails[position])
                updateFromField()
            }
            menu.anchorView = sendReportBinding?.from
            menu.setAdapter(FromMailAdapter(requireActivity(), emails, R.layout.from_mail_item))
            menu.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Builds the request body as a "data" object. attachmentNames supplies "from", the ccAddresses
     * stored by validateFields supply "to", and the Cc and Bcc token views supply their own
     * addresses.
     */
    private fun sendMail() {
        try {
            val mailData = JSONObject()
            val binding = sendReportBinding
            mailData.put("subject", binding!!.subject.text.toString())
            val attachmentArr = JSONArray()
            sendReportViewModel?.attachmentNames?.forEach { attachmentArr.put(it) }
            mailData.put("from", attachmentArr)
            val toArr = JSONArray()
            sendReportViewModel?.ccAddresses?.forEach { toArr.put(it) }
            mailData.put("to", toArr)
            val ccArr = JSONArray()
            binding.ccView.objects?.forEach { contact -> ccArr.put(contact.second) }
            mailData.put("cc", ccArr)
            val bccArr = JSONArray()
            binding.bccView.objects?.forEach { contact -> bccArr.put(contact.second) }
            mailData.put("bcc", bccArr)
            mailData.put("mail_format", "html")
            mailData.put("sender_name", AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")))
            mailData.put("recipient_name", getRecipientNames())
            // The PDF checkbox decides both whether the template goes as an attachment and whether
            // its file name is sent; without a chosen email template, email_template_id is left
            // out.
            mailData.put("addTemplateAsAttachment", binding.attachPdfCheck.isChecked)
            if (binding.attachPdfCheck.isChecked && fileNameBinding?.pdfNameEdit?.text != null) mailData.put("attachment_file_name", fileNameBinding?.pdfNameEdit?.text.toString())
            if (sendReportViewModel?.templateId != null) mailData.put("email_template_id", sendReportViewModel?.templateId)
            // Falls back to the literal "$_default" when the report has no Template_Id; the
            // backslash only escapes Kotlin's string template.
            mailData.put("attachment_template_id", DataFormatter.getStringField(reportDetailViewModel?.reportLiveData?.value, "Template_Id", "\$_default"))
            val finalData = JSONObject().apply { put("data", mailData) }
            // The form is hidden while the request runs; the sendStatus and draftStatus observers
            // restore it on failure.
            binding.loading.visibility = View.VISIBLE
            binding.sendEmail.visibility = View.GONE
            binding.mailDetails.visibility = View.GONE
            binding.attachBottomDivider.visibility = View.GONE
            binding.attachBottomLay.visibility = View.GONE
            val logger = Logger("SendReportFragment").entry("sendMail")
            val serviceReportRecord = reportDetailViewModel?.reportLiveData?.value
            logger.log("Service Report Record: $serviceReportRecord")
            val serviceReportStatus = DataFormatter.getStringField(serviceReportRecord, "Status", "")
            logger.log("Service Report Status: $serviceReportStatus")
            // The status may be a localized picklist label, so it is mapped to its English value
            // before the case-insensitive comparison with DRAFT.
            val serviceReportStatusEng = PickListSingleton.getEngValue(serviceReportStatus)
            logger.log("Service Report Status in English: $serviceReportStatusEng")
            val isServiceReportDraft = serviceReportStatusEng.equals(Constants.ServiceStatus.DRAFT.value(), true)
            logger.log("Is Service Report Draft: $isServiceReportDraft")
            // Draft reports are handed to the report detail view model, others are sent directly
            val sendStatus = if (isServiceReportDraft) Runnable { reportDetailViewModel?.updateDraft(false, finalData) } else Runnable { sendReportViewModel?.sendReport(finalData, reportDetailViewModel?.reportJson?.getString("id")) }
            Handler(Looper.getMainLooper()).post(sendStatus)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Returns true only when a touch outside the bottom attach bar ended file name editing, so a
     * caller can treat that event as consumed. It compares raw screen coordinates with the bar's
     * global visible rect.
     */
    fun handleTouchOutside(event: MotionEvent): Boolean {
        if (fileNameBinding!!.pdfNameEdit.hasFocus()) {
            val rect = Rect()
            sendReportBinding!!.attachBottomLay.getGlobalVisibleRect(rect)
            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                setFileNameEditing(false)
                return true
            }
        }
        return false
    }
    /**
     * Returns true when back only ended file name editing. Otherwise it clears the stored file
     * name and returns false so the back callback goes on to clear the rest.
     */
    fun dismissFileNameEditingOnBack(): Boolean {
        if (fileNameBinding!!.pdfNameEdit.hasFocus()) {
            setFileNameEditing(false)
            return true
        }
        sendReportViewModel?.subject = null
        return false
    }
    /**
     * Joins the display names of the To tokens, such as "A, B", for the recipient_name field; any
     * failure yields an empty string.
     */
    fun getRecipientNames(): String {
        try {
            val binding = sendReportBinding
            val sb = binding!!.toView.objects
            val joinToString = sb.joinToString(", ") { it.first }
            return joinToString
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
            return ""
        }
    }
    private fun focusRecipientField() {
        val binding = sendReportBinding
        populateRecipients(binding!!.toView, "to")
    }

    private fun updateCcField() {
        val binding = sendReportBinding
        populateRecipients(binding!!.ccView, "cc")
    }

    private fun updateBccField() {
        val binding = sendReportBinding
        populateRecipients(binding!!.bccView, "bcc")
    }

    /**
     * Builds the suggestion list and token rules for one address field. Every field offers the
     * selected contact and account addresses, and only Cc and Bcc also offer the active users. A
     * new adapter and listener replace the old ones on each call.
     */
    fun populateRecipients(view: ContactsCompletionView, field: String) {
        try {
            val selectedContacts = sendReportViewModel?.selectedContacts
            val recipientList = ArrayList<StringPair>()
            if (selectedContacts != null) {
                for (entry in selectedContacts) {
                    // Each suggestion pairs the key's name with its address, and the pair is also
                    // the token type shown in the field.
                    recipientList.add(StringPair(entry.key.name, entry.value))
                }
            }
            if (field != "to") {
                val account: JSONArray? = sendReportViewModel?.usersData?.value
                if (account != null) {
                    for (i in 0 until account.length()) {
                        recipientList.add(StringPair(account.getJSONObject(i).optString("full_name", ""), account.getJSONObject(i).optString("email", "")))
                    }
                }
            }
            // Callers include the background thread in ensureRecipientsLoaded, so all view changes
            // are moved onto the UI thread.
            requireActivity().runOnUiThread {
                view.setAdapter(PersonAdapter(context, R.layout.person_layout, recipientList))
                // Suggestions start after one typed character; tapping the field opens the full
                // list.
                view.setThreshold(1)
                view.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
                view.setOnClickListener {
                    if (field == "to" && recipientList.size == 0) {
                        Toast.makeText(context, R.string.common_info_no_result_dot, Toast.LENGTH_SHORT).show()
                    } else { view.showDropDown() }
                }
                view.setTokenListener(object : TokenCompleteTextView.TokenListener<StringPair> {
                    // Holds tokens that onTokenAdded or isValidRecipient refused, so their removal
                    // is not treated as giving back a suggestion.
                    private val rejectedTokens = HashSet<StringPair>()

                    override fun onTokenRemoved(token: StringPair?) {
                        // A removed token, unless it was rejected when added, goes back into the
                        // suggestions and an added one is taken out, so the adapter lists only
                        // unchosen addresses. The adapter is rebuilt on every change.
                        if (token != null && !rejectedTokens.remove(token)) recipientList.add(token)
                        view.setAdapter(PersonAdapter(context, R.layout.person_layout, recipientList))
                    }

                    override fun onTokenAdded(token: StringPair?) {
                        // Runs after the token is already in the field, so a size above 5 means it
                        // was the sixth. It is removed again, leaving at most five tokens per
                        // field.
                        if (view.objects.size > 5) { if (token != null) rejectedTokens.add(token); view.removeObject(token)
                            Toast.makeText(FSM.getApplicationInstance(), StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_limit_reached), Toast.LENGTH_SHORT).show(); return }
                        if (!isValidRecipient(token)) { view.removeObject(token); return }
                        // Once accepted, the address leaves the suggestions so it cannot be picked
                        // twice from the list.
                        recipientList.remove(token)
                        view.setAdapter(PersonAdapter(context, R.layout.person_layout, recipientList))
                    }

                    override fun onTokenSelectionChanged(token: StringPair?) {}

                    override fun onTokenClick(token: StringPair?, tokenView: View) {
                        showRecipientPopup(token, view, tokenView)
                    }

                    private fun isValidRecipient(address: StringPair?): Boolean {
                        if (address == null) return false
                        // The address part must be local@domain with a final label of 2 to 6
                        // letters; the name part is not checked.
                        val emailPattern = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Z|a-z]{2,6}$".toRegex()
                        if (!emailPattern.matches(address.second)) {
                            SendInvoiceFragment.showInvalidEmailToast(context); rejectedTokens.add(address); view.removeObject(address); return false
                        }
                        return true
                    }
                })
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Shows the token's name and address in a popup under the field, with a button that removes
     * that token; closing it clears the field's token selection.
     */
    fun showRecipientPopup(contact: StringPair?, recipientField: ContactsCompletionView?, anchor: View?) {
        try {
            val popupWindow = PopupWindow(context)
            val popupBinding = MailRemovePopupBinding.inflate(requireActivity().layoutInflater)
            popupBinding.name.text = contact?.first
            popupBinding.mail.text = contact?.second
            popupBinding.removeButton.setOnClickListener {
                popupWindow.dismiss()
                recipientField?.removeObject(contact)
            }
            // Focusable but not outside-touchable, so the popup takes input until the remove
            // button or back dismisses it.
            popupWindow.isFocusable = true
            popupWindow.elevation = 20f
            popupWindow.contentView = popupBinding.root
            popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.card_background, null))
            popupWindow.isOutsideTouchable = false
            popupWindow.setOnDismissListener {
                recipientField?.isSelected = false
                recipientField?.clearSelections()
            }
            popupWindow.showAsDropDown(recipientField, 0, 0)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Runs off the main thread. If contacts are already loaded it only fills To. With no account,
     * it adds the single contact's addresses and posts an empty array to mark contacts as loaded.
     * With an account, it adds the account's email fields and loads its contacts, whose observer
     * adds them as each batch arrives.
     */
    private fun ensureRecipientsLoaded() {
        try {
            val account: JSONObject? = createReportViewModel?.accountRecord
            val contact: JSONObject? = createReportViewModel?.contactRecord
            val contacts: JSONArray? = sendReportViewModel?.contactsData?.value
            when {
                contacts == null -> {
                    val recipients = sendReportViewModel?.recipients ?: FieldUtils.getEmailFields("Contacts").also { sendReportViewModel?.recipients = it }
                    when {
                        account == null -> {
                            if (contact != null) {
                                sendReportViewModel?.selectedContacts = EstimateDetailViewModel.buildEmailRecipients(recipients, contact, sendReportViewModel?.selectedContacts, "Contacts")
                            }
                            // postValue is needed because this runs off the main thread. The empty
                            // array marks contacts as loaded, so a later resume goes straight to
                            // focusRecipientField instead of repeating this step.
                            sendReportViewModel?.contactsData?.postValue(JSONArray())
                            focusRecipientField()
                        }
                        else -> {
                            val accountFieldList = sendReportViewModel?.accountFields ?: FieldUtils.getEmailFields("Accounts").also { sendReportViewModel?.accountFields = it }
                            sendReportViewModel?.selectedContacts = EstimateDetailViewModel.buildEmailRecipients(accountFieldList, account, sendReportViewModel?.selectedContacts, "Accounts")
                            // The contacts observer adds these results to selectedContacts and
                            // repopulates all three fields, after the account addresses already
                            // added above.
                            mainHandler.post { sendReportViewModel?.loadContacts(createReportViewModel?.companyId) }
                        }
                    }
                }
                else -> focusRecipientField()
            }
            if (sendReportViewModel?.usersData?.value == null) {
                mainHandler.post { sendReportViewModel?.loadActiveUsers() }
            }
            // Cc and Bcc are filled now with what is known; the usersData observer fills them
            // again once the active users arrive.
            updateCcField()
            updateBccField()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Keeps the From list in attachmentNames. With no configured senders it falls back to the
     * user's own address in placeholder colour and shows a help link. With exactly one sender it
     * adds that sender. With several it leaves the choice to showFromPicker.
     */
    private fun updateFromField() {
        try {
            val attachmentList = sendReportViewModel?.attachmentNames ?: ArrayList<String>()
            val senders = sendReportViewModel?.senderAddressesData?.value
            if (senders == null || senders.length() == 0) {
                val email = UserSession.getUserEmail()
                // The contains check stops repeat calls, which happen on each resume and sender
                // update, from adding the same address twice.
                if (!attachmentList.contains(email)) {
                    attachmentList.add(email)
                    sendReportViewModel?.attachmentNames = attachmentList
                }
                sendReportBinding?.from?.setTextColor(resources.getColor(R.color.placeholder_color))
                val senderEmailText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_sender_mail_content)
                val senderEmailLink = "https://help.example/portal/en/kb/fsm/customize-field-services/articles/sender-email"
                val senderEmailLinkText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_sender_email)
                val html = String.format("%s <a href='%s'>%s</a>.", senderEmailText, senderEmailLink, senderEmailLinkText)
                sendReportBinding?.senderText?.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT))
                sendReportBinding?.senderText?.setMovementMethod(LinkMovementMethod.getInstance())
                sendReportBinding?.senderText?.visibility = View.VISIBLE
            } else {
                // For example, senders ["a@x"] and no stored list give a From of "a@x"; a list
                // that already holds it is left unchanged.
                if (senders.length() == 1 && !attachmentList.contains(senders.getString(0))) {
                    attachmentList.add(senders.getString(0))
                    sendReportViewModel?.attachmentNames = attachmentList
                }
                sendReportBinding?.senderText?.visibility = View.GONE
                sendReportBinding?.from?.setTextColor(resources.getColor(R.color.value_text_color))
            }
            sendReportBinding?.from?.text = attachmentList.joinToString(", ")
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Fills the template menu from the loaded list. Any entry flagged isDefault overwrites the
     * stored templateId, and the last flagged one wins. Then it previews the stored template, or
     * the report's default template when none is set.
     */
    private fun setupTemplates(templatesData: JSONArray) {
        try {
            if (templatesData.length() <= 0) loadDefaultTemplate()
            val templateNames = mutableListOf<String>()
            val templateMap = mutableMapOf<String, String>()
            for (i in 0 until templatesData.length()) {
                val template = templatesData.getJSONObject(i)
                templateNames.add(template.optString("templateName"))
                // Names are map keys, so two templates with the same name both appear in the menu
                // but both resolve to the later one's id.
                templateMap[template.optString("templateName")] = template.optString("templateId")
                if (template.optBoolean("isDefault", false))
                    sendReportViewModel?.templateId = template.optString("templateId")
            }
            sendReportBinding?.let { binding ->
                binding.menu.setOnClickListener { view -> showTemplateMenu(templateNames, templateMap, view) }
                binding.menu.visibility = View.VISIBLE
            }
            val currentTemplateId = sendReportViewModel?.templateId
            if (currentTemplateId != null) selectTemplate(currentTemplateId) else loadDefaultTemplate()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Previews the template used when no email template is chosen. A cached translation is shown
     * again; otherwise it is loaded by the report's id, and without report data it falls back to
     * selectTemplate.
     */
    fun loadDefaultTemplate() {
        try {
            val cachedHtml = sendReportViewModel?.translatedTemplate?.value
            if (cachedHtml != null) {
                // Setting the cached value again lets its observer render it once more
                sendReportViewModel?.translatedTemplate?.value = cachedHtml
                return
            }
            val reportRecord = reportDetailViewModel?.reportJson
            if (reportRecord != null) {
                val recordId = reportRecord.optString("id")
                sendReportViewModel?.let {
                    it.loadTranslatedTemplateBySrId(recordId)
                    return
                }
            }
            selectTemplate(sendReportViewModel?.templateId)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Lists the loaded templates plus a standard entry. The menu icon shows the selected state
     * until the popup closes, and picking an entry dismisses the popup before the preview loads.
     */
    private fun showTemplateMenu(templateNames: MutableList<String>, templateMap: MutableMap<String, String>, anchor: View) {
        sendReportBinding?.menu?.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.menu_selected, null))
        PopupWindow(context).apply {
            val binding = TemplatesPopupBinding.inflate(requireActivity().layoutInflater).apply {
                standardItem.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.estimate_info_standard_template)
                standardItem.visibility = View.VISIBLE
                menuList.adapter = ArrayAdapter(requireActivity(), R.layout.template_list_item, templateNames)
            }
            isFocusable = true
            elevation = 20f
            width = 600
            contentView = binding.root
            setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.card_background, null))
            isOutsideTouchable = false
            setOnDismissListener { sendReportBinding?.menu?.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.menu_white, null)) }
            showAsDropDown(sendReportBinding!!.menu, -370, 0, Gravity.CENTER)
            // The standard entry clears templateId, so the send omits email_template_id and the
            // preview falls back to loadDefaultTemplate.
            binding.standardItem.setOnClickListener { dismiss(); sendReportViewModel?.templateId = null; loadDefaultTemplate() }
            binding.menuList.setOnItemClickListener { _, _, position, _ -> dismiss(); val templateId = templateMap[templateNames[position]]; if (templateId != null) selectTemplate(templateId) }
        }
    }

    /**
     * Stores the choice and shows the loading state. The fetch runs only when report data is
     * loaded, and its result arrives through the templateBody observer.
     */
    private fun selectTemplate(templateId: String?) {
        sendReportViewModel?.templateId = templateId
        sendReportBinding?.let { binding -> binding.loading.visibility = View.VISIBLE; binding.preview.visibility = View.GONE; binding.errorMsg.visibility = View.GONE }
        if (reportDetailViewModel?.reportLiveData?.value != null) mainHandler.post { sendReportViewModel?.loadTemplateById(templateId, reportDetailViewModel?.reportJson?.getString("id")) }
    }

    /**
     * Renders the HTML in the report WebView with JavaScript off and zoom gestures on but no zoom
     * buttons. An empty string still loads the wrapped empty page but leaves the settings and the
     * view's visibility unchanged.
     */
    private fun showHtmlPreview(htmlContent: String) {
        try {
            if (htmlContent.isNotEmpty()) {
                sendReportBinding?.reportPdf?.settings?.apply {
                    minimumFontSize = 18
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    builtInZoomControls = true
                    displayZoomControls = false
                    javaScriptEnabled = false
                }
                sendReportBinding?.reportPdf?.webChromeClient = WebChromeClient()
                val wrappedHtml = ReportDetailViewModel.wrapHtml(htmlContent)
                // A null base URL loads the wrapped HTML directly into the WebView without a page
                // address.
                sendReportBinding?.reportPdf?.loadDataWithBaseURL(null, wrappedHtml, "text/html", "UTF-8", null)
                sendReportBinding?.reportPdf?.visibility = View.VISIBLE
            } else {
                val wrappedHtml = ReportDetailViewModel.wrapHtml(htmlContent)
                sendReportBinding?.reportPdf?.loadDataWithBaseURL(null, wrappedHtml, "text/html", "UTF-8", null)
            }
            sendReportBinding?.loading?.visibility = View.GONE
            sendReportBinding?.mailDetails?.visibility = View.VISIBLE
            sendReportBinding?.preview?.visibility = View.VISIBLE
            sendReportBinding?.errorMsg?.visibility = View.GONE
            sendReportBinding?.sendEmail?.visibility = View.VISIBLE
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logError(e) }
    }

    /**
     * Checks the fields in a fixed order: the PDF name when attaching, From, To, then Subject. The
     * first failure shows a toast and returns false. Along the way it saves the deduplicated To
     * addresses on the view model for sendMail.
     */
    private fun validateFields(): Boolean {
        try {
            val binding = sendReportBinding
            if (binding?.attachPdfCheck?.isChecked == true) {
                val fileNameText = fileNameBinding?.pdfNameEdit?.text?.toString()
                // trim with it <= ' ' counts a name of spaces or control characters as empty.
                if (fileNameText == null || fileNameText.trim { it <= ' ' }.isEmpty()) {
                    Toast.makeText(context, "Pdf " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.note_info_empty_file_name), Toast.LENGTH_SHORT).show(); return false
                }
                if (fileNameBinding?.pdfNameEdit?.text?.toString()?.let { it.contains("<") || it.contains(">") } == true) {
                    Toast.makeText(context, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.form_info_not_support_char), Toast.LENGTH_SHORT).show(); return false
                }
            }
            val fromText = binding?.from?.text?.toString()
            val toContacts = binding?.toView?.objects
            val subject = binding?.subject?.text?.toString()
            if (fromText == null || fromText.trim { it <= ' ' }.isEmpty()) {
                Toast.makeText(context, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_send_mail_field_from) + " " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.form_info_mandate_txt), Toast.LENGTH_SHORT).show(); return false
            }
            val ccAddresses: ArrayList<String> = ArrayList()
            // Two tokens with the same address, say "A" and "B" both at a@x, give one entry.
            toContacts?.forEach { contact -> if (!ccAddresses.contains(contact.second)) ccAddresses.add(contact.second) }
            sendReportViewModel?.ccAddresses = ccAddresses
            if (ccAddresses.size <= 0) {
                Toast.makeText(context, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_send_mail_field_to_capital) + " " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.form_info_mandate_txt), Toast.LENGTH_SHORT).show(); return false
            }
            if (subject == null || subject.trim { it <= ' ' }.isEmpty()) {
                Toast.makeText(context, StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_send_mail_field_subject) + " " + StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.form_info_mandate_txt), Toast.LENGTH_SHORT).show(); return false
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Ends any file name edit when leaving, which hides the keyboard and saves the name to the
        // view model.
        setFileNameEditing(false)
    }

    /**
     * Starting an edit focuses the field, shows the keyboard, moves the cursor to the end and
     * widens the field. Ending it clears focus and narrows the field again.
     */
    private fun setFileNameEditing(editing: Boolean) {
        if (editing) {
            fileNameBinding?.pdfNameEdit?.requestFocus()
            fileNameBinding?.pdfNameEdit?.let { KeyboardUtils.run { it.showKeyboardAsync() } }
            fileNameBinding?.pdfNameEdit?.length()?.let { fileNameBinding?.pdfNameEdit?.setSelection(it) }
            fileNameBinding?.pdfNameEdit?.hint = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.note_info_enter_file_name)
            setSubjectWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            KeyboardUtils.run { requireActivity().hideKeyboard() }
            fileNameBinding?.pdfNameEdit?.clearFocus()
            fileNameBinding?.pdfNameEdit?.hint = null
            val pdfNameText = fileNameBinding?.pdfNameEdit?.text
            if (pdfNameText != null) {
                // An emptied name is refilled with the report Name, so with Name "SR-7" clearing
                // the field and leaving gives "SR-7".
                if (pdfNameText.isEmpty()) pdfNameText.append(DataFormatter.getStringField(reportDetailViewModel?.reportLiveData?.value, "Name", ""))
                sendReportViewModel?.subject = pdfNameText.toString()
            }
            setSubjectWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Sets the same width on the name field and its container. Assigning the layout params back is
     * what makes the views apply the new width.
     */
    fun setSubjectWidth(width: Int) {
        try {
            fileNameBinding?.pdfNameEdit?.layoutParams?.width = width
            fileNameBinding?.pdfNameEdit?.layoutParams = fileNameBinding?.pdfNameEdit?.layoutParams
            fileNameBinding?.pdfInputContainer?.layoutParams?.width = width
            fileNameBinding!!.pdfInputContainer.layoutParams = fileNameBinding?.pdfInputContainer?.layoutParams
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }
}
