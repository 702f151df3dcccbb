/*
 * Builds the screen for sending an invoice by email and sends it through the activity-scoped
 * invoice view model. onCreate registers the file picker and asks the model to fetch the email
 * template and active users; LiveData observers then fill the from picker, the To/CC/BCC token
 * fields, the subject, the HTML body preview and the PDF-name editor. The suggestion lists are
 * local lists shared by those observer closures, while chosen recipients, attachments, subject and
 * PDF file name live in the view model. Attachments come from the picker (copied into the record
 * image directory) or from the lookup view model's note result, and are shown in a flexbox list.
 * Send validates the form, switches to the loading layout and calls composeInvoiceEmail; the
 * email-result observer then either pops back or restores the form.
 */
package app.billing.invoice

import app.notes.KeyboardUtils.hideKeyboard
import android.annotation.SuppressLint
import app.notes.KeyboardUtils.hideKeyboardForFragment
import app.notes.KeyboardUtils.showKeyboardAsync
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.camera.CameraFragment
import app.dialogs.AlertDialogHelper
import app.lookup.PickListBottomDialog2
import app.lookup3.LookupViewModel
import app.notes.DataFormatter
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.NoteAttachment
import app.notes.StringPair
import app.permissions.PermissionUtils
import app.servicereport.PersonAdapter
import app.strings.ModulesSingleton
import app.ui.binding2.ComponentPdfAttachmentBinding
import app.ui.binding2.SendInvoiceBinding
import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel as InvoiceViewModel
import com.zoho.platform.fsm.data.model.entity.Company
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.utils.viewUtils.ContactsCompletionView
import java.io.File
import com.tokenautocomplete.TokenCompleteTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment whose state is split between view bindings, rebuilt on each onCreateView, and the
 * activity-scoped InvoiceViewModel, which keeps attachments, recipients, subject and file name
 * across view recreation. Most methods wrap their body in try/catch and only log failures to the
 * error logger, so a failing step leaves the screen partly set up instead of crashing it.
 */
class SendInvoiceFragment : Fragment() {
    /**
     * Assigned in onCreateView. Any access before that, such as from onCreate, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: SendInvoiceBinding
    /**
     * Registered from onCreate because the Activity Result API requires registration before the
     * fragment is started. The same launcher serves both the gallery and the file-explorer
     * intents.
     */
    private lateinit var filePickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Resolved against requireActivity(), so every fragment of the same activity that asks for
     * this class receives the same instance and its state.
     */
    private lateinit var invoiceViewModel: InvoiceViewModel


    /**
     * Runs once per fragment instance, not once per view, so returning from the back stack with a
     * new view does not refetch the template or the users.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the two fetch calls below and before onCreateView, because
        // setupToolbar reads moduleName from the model.
        invoiceViewModel = ViewModelProvider(requireActivity()).get(InvoiceViewModel::class.java)
        registerFilePicker()
        // Both loads report back asynchronously through emailData and activeUsers, which
        // observeViewModel subscribes to. If a load has already finished, LiveData hands the
        // stored value to the new observer.
        invoiceViewModel.fetchEmailTemplate()
        invoiceViewModel.loadActiveUsers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before setupToolbar, which sets the toolbar and its title on it.
        viewBinding = SendInvoiceBinding.inflate(inflater, container, false)
        setupToolbar()
        return viewBinding.root
    }


    /**
     * The setup order matters. The observers are attached first, then the PDF editor reads
     * emailData.value for its default name, then setupListeners renders any attachments already
     * held in the view model, and the send button is wired last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A failure while applying the insets is only logged, so the observers and listeners below
        // are still set up.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                viewBinding.displayLayout,
                viewBinding.viewStatusBarSpacer,
                null,
                listOf(viewBinding.sendToolbar, viewBinding.mailDetails),
                listOf(viewBinding.bottomLay),
                null
            )
            // Only the bottom bar gets the bottom-inset listener, so it stays above the system
            // navigation area.
            EdgeToEdgeUtil.listenBottomInsets(viewBinding.bottomLay)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        observeViewModel()
        setupPdfAttachment()
        setupListeners()
        observeSendStatus()
    }

    /**
     * Leaving the screen closes the PDF-name editor, which writes the typed name into
     * fileNameValue and hides the keyboard.
     */
    override fun onPause() {
        super.onPause()
        // This lambda is assigned at the end of setupPdfAttachment. If that method threw before
        // reaching its last line, this call throws UninitializedPropertyAccessException.
        removePdfNameFocus.invoke()
    }

    //==================================================CAMERA==================================================
    private fun openCamera() {
        // Opens the in-app camera on top of this screen. This fragment does not receive the
        // captured file here; it only reacts to the lookup view model's note result, which
        // setupListeners observes and passes to addAttachmentFromJson.
        try {
            this.hideKeyboardForFragment()
            val cameraFragment = CameraFragment()
            val bundle = Bundle()
            // The camera fragment receives an empty JSON object as its field description and the
            // module name of the invoice being sent.
            bundle.putString("field_json", "{}")
            bundle.putString("module", invoiceViewModel.moduleName)
            cameraFragment.arguments = bundle
            // The transaction uses add rather than replace and puts the change on the back stack.
            // This screen's view stays underneath, and back pops the camera to return here.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .add(R.id.detail_page, cameraFragment).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    //==================================================TOOL BAR==================================================
    private fun setupToolbar() {
        // Makes the binding's toolbar the support action bar with an up arrow. The title is a
        // formatted string resource that gets the module's display name from ModulesSingleton.
        try {
            (activity as? AppCompatActivity)?.apply {
                setSupportActionBar(viewBinding.sendToolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
            // Navigation clicks go through the back dispatcher, the same path as the system back
            // button.
            viewBinding.sendToolbar.setNavigationOnClickListener { onBackClicked() }
            viewBinding.sendToolbar.title = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_record_send,
                ModulesSingleton.getModuleName(invoiceViewModel.moduleName, true)
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onBackClicked() {
        // Routing through onBackPressedDispatcher gives any enabled OnBackPressedCallback the
        // first chance at the event. With none enabled, the default back handling pops the
        // fragment.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }


    //==================================================LISTEN===============================================================
    private fun setupListeners() {
        // Wires the attachment header. The arrow collapses or expands the list, and the header row
        // starts the add-attachment flow. It also subscribes to note results and renders the
        // attachments the view model already holds.
        try {
            viewBinding.attachmentArrow.setOnClickListener {
                toggleAttachmentsSection()
            }
            // The LookupViewModel is activity-scoped. A newly attached observer immediately
            // receives the last value the LiveData holds, and the viewLifecycleOwner removes the
            // observer when the view is destroyed.
            ViewModelProvider(requireActivity()).get(LookupViewModel::class.java).getNoteResult()
                .observe(viewLifecycleOwner) { data ->
                    addAttachmentFromJson(data) }
            viewBinding.attachmentLayout.setOnClickListener { onAddAttachmentClicked() }
            // This renders attachments that survived in the view model, for example after the view
            // is recreated.
            refreshAttachmentList()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    //================================================== Attachment Added ==================================================
    private fun addAttachmentFromJson(data: JSONObject?) {
        // Adds a file named by a note result as an attachment. A null result, or a file that does
        // not exist, is ignored without any message. A file larger than MAX_FILE_SIZE shows the
        // size dialog instead of being added.
        try {
            if (data != null) {
                val fileName = data.optString("File_Name")

                // Only the last path segment of File_Name is kept, so the lookup always happens
                // inside recordImagesDir. For example, "a/b/pic.jpg" resolves to
                // recordImagesDir/pic.jpg.
                val file = File(FileUtils.recordImagesDir, File(fileName).name)

                if (file.exists()) {

                    // File.length() is in bytes. The comparison is strict, so a file of exactly
                    // MAX_FILE_SIZE bytes is accepted.
                    if (file.length() > MAX_FILE_SIZE) {
                        showAttachmentSizeError(fileName)
                    } else {
                        invoiceViewModel.attachments.add(Uri.fromFile((file)))
                        refreshAttachmentList()
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Shows a one-button alert built from localized strings. The message is formatted with
     * MAX_ATTACHMENTS.
     */
    private fun showAttachmentLimitError() {
        try {
            val message = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_attachments_limit_error,
                MAX_ATTACHMENTS
            )

            // The properties are set inside apply before showDialog, so the dialog is built with
            // the title, message and button text already in place.
            AlertDialogHelper().apply {
                title = (
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_limit_reached
                    )
                )
                this.message = message
                confirmText = (
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_okay
                    )
                )
                showDialog(requireActivity(), null)
            }

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Shows the size-limit alert. fileName may be a single name or, when it comes from
     * onFilePickerResult, several skipped names joined with ", ". The message is formatted with
     * that text and MAX_ATTACHMENTS.
     */
    private fun showAttachmentSizeError(fileName: String) {
        try {
            val message = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_attachment_size_exceed_error,
                fileName,
                MAX_ATTACHMENTS

            )

            AlertDialogHelper().apply {
                title = (
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_limit_reached
                    )
                )
                this.message = message
                confirmText = (
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_okay
                    )
                )
                showDialog(requireActivity(), null)
            }

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    //==================================================RECYCLERVIEW==================================================

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun refreshAttachmentList() {
        // Rebuilds the attachment list from scratch on every call, with a new Flexbox layout
        // manager and a new adapter. It does not notify an existing adapter, so callers only need
        // to change invoiceViewModel.attachments and call this method.
        try {
            val recyclerView = viewBinding.attachmentList
            // With ROW direction, WRAP and FLEX_START, the attachment chips flow left to right and
            // start a new line when a row is full.
            val layoutManager = FlexboxLayoutManager(recyclerView.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.justifyContent = JustifyContent.FLEX_START
            recyclerView.layoutManager = layoutManager

            // The adapter is given the view model's own ArrayList, not a copy. Removing an item
            // from the view model list is therefore what makes it disappear on the next rebuild.
            val adapter = AttachmentAdapter(requireContext(), invoiceViewModel.attachments)
            recyclerView.adapter = adapter

            recyclerView.requestLayout()
            // The counter and the section visibility are refreshed after every rebuild, so adds
            // and removes keep the header in step.
            updateAttachmentCount()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Shows the attachment count and expands or hides the attachment list accordingly. */
    private fun updateAttachmentCount() {
        // For 2 attachments the label reads "(2)". Any non-empty list forces the section open with
        // the up arrow, even if the user had collapsed it with toggleAttachmentsSection.
        try {
            val count = invoiceViewModel.attachments.size.toString()
            viewBinding.attachmentCount.setText("($count)")
            if (invoiceViewModel.attachments.isEmpty()) {
                viewBinding.allAttachments.visibility = View.GONE
                viewBinding.attachmentArrow.visibility = View.GONE
                viewBinding.attachmentLayout.background = null
            } else {
                viewBinding.allAttachments.visibility = View.VISIBLE
                viewBinding.attachmentArrow.visibility = View.VISIBLE
                viewBinding.attachmentArrow.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.custom_view_up_arrow,
                        null
                    )
                )
                viewBinding.attachmentLayout.setBackgroundColor(
                    ResourcesCompat.getColor(
                        FSM.applicationInstance.resources,
                        R.color.divider_light,
                        null
                    )
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * This is an inner class so that its view holders can reach invoiceViewModel and
     * refreshAttachmentList. It reads positions straight from the list it was given.
     */
    inner class AttachmentAdapter(
        private val context: Context,
        private val attachments: ArrayList<Uri>,
    ) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

        override fun getItemCount(): Int = attachments.size

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            // The Uri at the position is bound directly. The item's identity is the Uri itself,
            // not its index.
            val file = attachments[position]
            holder.bind(file)
        }

        /**
         * Each row reuses the PDF-attachment component layout that the PDF-name editor also uses.
         * bind turns it into a read-only chip.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            val binding = ComponentPdfAttachmentBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return AttachmentViewHolder(binding)
        }

        /**
         * Inner class so that it can call the fragment's refreshAttachmentList after a removal.
         */
        inner class AttachmentViewHolder(
            private val binding: ComponentPdfAttachmentBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Holds the name parts shown by a chip. The empty defaults are what loadFileInfo
             * returns when the Uri cannot be read as a file.
             */
            inner class FileInfo(
                var originalName: String = "",
                var simplifiedName: String = "",
                var fileExtension: String = ""
            )

            /**
             * Styles one chip. The padding values are raw pixels, because setPadding takes pixels.
             * The name is disabled so it cannot be edited, the suffix shows the real extension,
             * the icon comes from the extension, and a close icon removes the attachment.
             */
            @SuppressLint("NewApi", "SetTextI18n")
            fun bind(thisAttachment: Uri) {
                try {
                    binding.root.setPadding(
                        0,
                        8,
                        8,
                        8
                    )

                    binding.pdfInputContainer.background =
                        ResourcesCompat.getDrawable(
                            FSM.applicationInstance.resources,
                            R.drawable.edit_field_no_select,
                            null
                        )

                    // If loadFileInfo fails, it returns empty fields. The chip then shows a blank
                    // name and a bare "." suffix.
                    val fileInfo = loadFileInfo(thisAttachment)

                    binding.pdfNameEdit.setText(fileInfo.simplifiedName)
                    binding.pdfNameEdit.isEnabled = false
                    binding.pdfSuffixText.apply {
                        visibility = View.VISIBLE
                        text = ".${fileInfo.fileExtension}"
                    }

                    // When no drawable is known for the extension, the generic unknown-extension
                    // image is shown instead.
                    val drawable: Drawable? =
                        MediaTypeChecker.getExtensionDrawable(null, fileInfo.fileExtension)
                    if (drawable != null) {
                        binding.pdfIconImage.setImageDrawable(drawable)
                    } else {
                        binding.pdfIconImage.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                FSM.applicationInstance.resources,
                                R.drawable.unknown_extension_img,
                                null
                            )
                        )
                    }

                    binding.endIconImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            FSM.applicationInstance.resources,
                            R.drawable.close_sheet,
                            null
                        )
                    )

                    // The listener captures the Uri rather than the adapter position, so the right
                    // item is removed even if the list shifted after binding.
                    binding.endIconImage.setOnClickListener {
                        onRemoveClicked(thisAttachment, it)
                    }

                    binding.root.invalidate()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            private fun onRemoveClicked(thisAttachment: Uri, view: View) {
                invoiceViewModel.attachments.remove(thisAttachment)
                FileUtils.deleteFile(thisAttachment.toFile())
                refreshAttachmentList()
            }

            /**
             * Splits the file name at its last dot. Names longer than 15 characters are cut and
             * given "...". For example, quarterly_summary_report.pdf gives the name
             * "quarterly_summa...", and "scan.png" gives "scan". For archive.tar.gz, the name is
             * "archive.tar" and the extension is "gz".
             */
            fun loadFileInfo(attachment: Uri): FileInfo {
                return try {
                    val file = attachment.toFile()
                    val originalFileName = file.nameWithoutExtension
                    val extension = file.extension
                    val fileNameLength = 15
                    val simplifiedName = if (originalFileName.length > fileNameLength) {
                        originalFileName.substring(0, fileNameLength) + "..."
                    } else {
                        originalFileName
                    }
                    FileInfo(originalFileName, simplifiedName, extension)
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                    FileInfo()
                }
            }
        }
    }

    //==================================================ATTACHMENTS TOGGLE==================================================
    private fun toggleAttachmentsSection() {
        // The expanded or collapsed state is read from the list's visibility. Collapsing shows the
        // down arrow and clears the header background; expanding shows the up arrow and the
        // divider colour, the same look updateAttachmentCount gives a non-empty list.
        try {
            if (viewBinding.allAttachments.visibility == View.VISIBLE) {
                viewBinding.allAttachments.visibility = View.GONE
                viewBinding.attachmentArrow.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.custom_view_down_arrow,
                        null
                    )
                )
                viewBinding.attachmentLayout.background = null
            } else {
                viewBinding.allAttachments.visibility = View.VISIBLE
                viewBinding.attachmentArrow.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.custom_view_up_arrow,
                        null
                    )
                )
                viewBinding.attachmentLayout.setBackgroundColor(
                    ResourcesCompat.getColor(
                        FSM.applicationInstance.resources,
                        R.color.divider_light,
                        null
                    )
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Ends PDF-name editing; assigned to [removePdfNameFocus]. */
    private fun hidePdfNameEditor() = setPdfNameEditing(false)

    /**
     * Switches the PDF-name editor between editing and read-only modes and
     * applies the matching width to the name field and its container.
     */
    private fun setPdfNameEditing(editing: Boolean) {
        // Editing mode shows the tick and close icons, fixes the suffix to ".pdf" in the secondary
        // colour, marks the field selected, opens the keyboard and widens the field to full width.
        // Read-only mode hides the keyboard, clears focus, fills in a default when the name is
        // empty, saves the name into fileNameValue and shrinks the field back to its content.
        try {
            val pdfBinding = viewBinding.componentPdfAttachment
            // This is the field's live Editable. Clearing it or appending to it below changes what
            // the field shows, and also what a later read of the field returns.
            val pdfNameText: Editable? = pdfBinding.pdfNameEdit.text

            if (editing) {
                // Clear a lone space before editing starts.
                if (pdfNameText?.let { it.length == 1 && it[0] == ' ' } == true) {
                    pdfNameText.clear()
                }

                pdfBinding.endIconImage.visibility = View.GONE
                pdfBinding.tickIconImage.visibility = View.VISIBLE
                pdfBinding.closeIconImage.visibility = View.VISIBLE

                // The tick and close listeners are set again on every entry into editing mode.
                // Each call replaces the previous listener, so they do not pile up.
                pdfBinding.tickIconImage.setOnClickListener { onPdfNameEditClicked() }
                // Close restores the last saved fileNameValue before leaving editing mode, which
                // discards what was typed.
                pdfBinding.closeIconImage.setOnClickListener { resetPdfNameAndExit(pdfBinding) }

                pdfBinding.pdfSuffixText.text = ".pdf"
                pdfBinding.pdfSuffixText.setTextColor(
                    ResourcesCompat.getColor(
                        FSM.applicationInstance.resources,
                        R.color.secondary_color,
                        null
                    )
                )
                pdfBinding.pdfInputContainer.background =
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.edit_field_selected,
                        null
                    )

                pdfBinding.root.showKeyboardAsync()

                // Putting the cursor after the last character lets the user keep typing at the end
                // of the existing name.
                pdfNameText?.let { text -> pdfBinding.pdfNameEdit.setSelection(text.length) }
                pdfBinding.pdfNameEdit.hint = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.note_info_enter_file_name
                )
                // The field takes the full row width while editing and goes back to WRAP_CONTENT
                // when editing ends.
                setPdfNameWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                requireActivity().hideKeyboard()
                pdfBinding.pdfNameEdit.hint = null
                // The focus listener only reacts to gaining focus, so clearing focus here does not
                // re-enter editing mode.
                pdfBinding.pdfNameEdit.clearFocus()

                // Guarantee a non-empty, persisted file name even if the user
                // deleted it or backed out. The default falls back to the template
                // file name (minus its extension) then to the record id.
                pdfNameText?.let { text ->
                    if (text.isEmpty()) {
                        // Example: a template file name of "Invoice-7.pdf" gives "Invoice-7". With
                        // no template the record id is used, and with neither the result is "".
                        val templateFileName = (invoiceViewModel.emailData
                            .value as InvoiceEmailTemplateData?)?.fileNameValue
                            ?.substringBeforeLast(".")
                            ?: invoiceViewModel.recordId ?: ""
                        invoiceViewModel.fileNameValue = templateFileName
                        text.append(invoiceViewModel.fileNameValue)
                    }
                    // Saves whatever the field now holds, edited or defaulted, so that
                    // resetPdfNameAndExit and the send path see the latest confirmed name.
                    invoiceViewModel.fileNameValue = text.toString()
                }

                setPdfNameWidth(ViewGroup.LayoutParams.WRAP_CONTENT)

                // In read-only mode, all three trailing icons are hidden. Only the name and the
                // ".pdf" suffix remain visible.
                pdfBinding.endIconImage.visibility = View.GONE
                pdfBinding.tickIconImage.visibility = View.GONE
                pdfBinding.closeIconImage.visibility = View.GONE
                pdfBinding.pdfSuffixText.setTextColor(
                    ResourcesCompat.getColor(
                        FSM.applicationInstance.resources,
                        R.color.text_color,
                        null
                    )
                )
                pdfBinding.pdfInputContainer.background =
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.edit_field_no_select,
                        null
                    )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * The tick keeps the typed text. Leaving editing mode saves it through the read-only branch of
     * setPdfNameEditing.
     */
    private fun onPdfNameEditClicked() = setPdfNameEditing(false)

    private fun resetPdfNameAndExit(pdfBinding: ComponentPdfAttachmentBinding) {
        // The field is reset before leaving editing mode, so the read-only branch saves the old
        // value back unchanged.
        pdfBinding.pdfNameEdit.setText(invoiceViewModel.fileNameValue)
        setPdfNameEditing(false)
    }

    /**
     * InputFilter callback. Returning "" drops the whole inserted chunk, and returning null
     * accepts it unchanged. For example, pasting "a<b" inserts nothing at all, not just "ab". The
     * dest and position arguments are not used.
     */
    private fun filterPdfNameInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Reject input containing angle brackets.
        for (i in start until end) {
            if (source[i] == '<' || source[i] == '>') return ""
        }
        return null
    }

    /**
     * Configures the attach-PDF checkbox and its inner PDF-name editor.
     * Wires up the checkbox state -> editor visibility mapping and the editor's
     * focus / IME / click behaviours.
     */
    private fun setupPdfAttachment() {
        // Labels the checkbox with the module name and sets up the PDF-name field in its read-only
        // state. It then connects the checkbox, focus, IME action and suffix taps to
        // setPdfNameEditing.
        try {
            val pdfBinding = viewBinding.componentPdfAttachment
            viewBinding.attachPdfCheck.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_info_attach_estimate_pdf,
                ModulesSingleton.getModuleName(invoiceViewModel.moduleName, true)
            )

            // Default PDF filename (no extension) is taken from the template when
            // available, otherwise from the record id.
            val templateFileName = (invoiceViewModel.emailData
                .value as InvoiceEmailTemplateData?)?.fileNameValue
                ?.substringBeforeLast(".")
            // emailData may still be empty here, because the fetch started in onCreate is
            // asynchronous. When the template arrives later, bindInvoiceDetails overwrites
            // fileNameValue and the field text.
            invoiceViewModel.fileNameValue = templateFileName ?: invoiceViewModel.recordId ?: ""

            pdfBinding.pdfNameEdit.setText(invoiceViewModel.fileNameValue)
            pdfBinding.pdfNameEdit.hint = null
            pdfBinding.endIconImage.visibility = View.GONE
            pdfBinding.pdfSuffixText.text = ".pdf"
            // The filters run in array order. LengthFilter caps the name at 50 characters, and the
            // second filter rejects any chunk that contains an angle bracket.
            pdfBinding.pdfNameEdit.filters = arrayOf(
                InputFilter.LengthFilter(50),
                InputFilter { source, start, end, dest, dstart, dend ->
                    filterPdfNameInput(
                        source,
                        start,
                        end,
                        dest,
                        dstart,
                        dend
                    )
                }
            )
            pdfBinding.pdfNameEdit.setSingleLine()
            // The initial visibility is taken from the checkbox's current state, because setting a
            // change listener does not fire it for the existing value.
            pdfBinding.attachPdfPreviewLay.visibility =
                if (viewBinding.attachPdfCheck.isChecked) View.VISIBLE else View.GONE
            viewBinding.bottomCheckBoxDivider.visibility =
                if (viewBinding.attachPdfCheck.isChecked) View.VISIBLE else View.GONE

            setPdfNameWidth(ViewGroup.LayoutParams.WRAP_CONTENT)

            // Unchecking first leaves editing mode, so the name is saved and the keyboard is
            // hidden before the editor row is hidden.
            viewBinding.attachPdfCheck.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) setPdfNameEditing(false)
                pdfBinding.attachPdfPreviewLay.visibility = if (isChecked) View.VISIBLE else View.GONE
                viewBinding.bottomCheckBoxDivider.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
            // Only gaining focus is handled. Editing ends through the tick, the close icon, the
            // IME action, unchecking the box, onPause, or the two public handle methods.
            pdfBinding.pdfNameEdit.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) setPdfNameEditing(true)
            }
            // Returning false leaves the IME action unconsumed, so the default action handling
            // still runs after editing ends.
            pdfBinding.pdfNameEdit.setOnEditorActionListener { _, _, _ ->
                setPdfNameEditing(false)
                false
            }
            // requestFocus fires the focus listener when focus actually moves. The explicit call
            // also enters editing mode when the field already had focus.
            pdfBinding.pdfSuffixText.setOnClickListener {
                pdfBinding.pdfNameEdit.requestFocus()
                setPdfNameEditing(true)
            }
            // This is the last step, and it is what onPause, handleTouchOutsidePdfName and
            // handleBackPressedForPdfName invoke.
            removePdfNameFocus = { hidePdfNameEditor() }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Applies the requested width to both the editable name field and its container. */
    private fun setPdfNameWidth(width: Int) {
        // Assigning layoutParams again makes the view request a new layout. The container's params
        // are cast to LinearLayout.LayoutParams, so the cast throws if the container's parent uses
        // another layout type. Its params are reassigned to themselves so the new width is
        // applied.
        val pdfBinding = viewBinding.componentPdfAttachment
        pdfBinding.pdfNameEdit.layoutParams = pdfBinding.pdfNameEdit.layoutParams.apply {
            this.width = width
        }
        (pdfBinding.pdfInputContainer.layoutParams as LinearLayout.LayoutParams).apply {
            this.width = width
        }
        pdfBinding.pdfInputContainer.layoutParams = pdfBinding.pdfInputContainer.layoutParams
    }

    /** Shows or hides the section under the [q] toggle and flips its arrow. */
    private fun togglePdfDetails() {
        // ccLay's visibility alone decides the direction, and the CC and BCC rows are always shown
        // or hidden together. The expanded state uses the up_arrow drawable.
        try {
            if (viewBinding.ccLay.visibility == View.VISIBLE) {
                viewBinding.ccLay.visibility = View.GONE
                viewBinding.bccLay.visibility = View.GONE
                viewBinding.ccArrow.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.custom_view_down_arrow,
                        null
                    )
                )
            } else {
                viewBinding.ccArrow.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.up_arrow,
                        null
                    )
                )
                viewBinding.ccLay.visibility = View.VISIBLE
                viewBinding.bccLay.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Closes the PDF-name editor. It is assigned in setupPdfAttachment, and invoking it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var removePdfNameFocus: () -> Unit

    /**
     * Public hook that takes a raw touch event. It only acts while the name field has focus. A
     * touch outside bottomLay's on-screen rectangle closes the editor and returns true, meaning
     * the touch was consumed. For example, with bottomLay at y 1500 to 1920, a touch at rawY 800
     * closes it.
     */
    fun handleTouchOutsidePdfName(ev: MotionEvent): Boolean {
        if (viewBinding.componentPdfAttachment.pdfNameEdit.hasFocus()) {
            val outRect = Rect()
            viewBinding.bottomLay.getGlobalVisibleRect(outRect)
            // Both the rectangle from getGlobalVisibleRect and rawX/rawY are in screen
            // coordinates, so they can be compared directly.
            if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                removePdfNameFocus.invoke()
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when the back press was used to close the PDF-name editor. Otherwise it
     * returns false and leaves the event to normal back handling.
     */
    fun handleBackPressedForPdfName(): Boolean {
        if (viewBinding.componentPdfAttachment.pdfNameEdit.hasFocus()) {
            removePdfNameFocus.invoke()
            return true
        }
        return false
    }


    //==================================================EMAIL DETAILS==================================================

    /**
     * Observes the invoice template, loading and user events of the view model and
     * wires the details toggle. The To/CC/BCC suggestion lists are shared between
     * the observers.
     */
    private fun observeViewModel() {
        // The three suggestion lists are created anew for each view and are captured by the
        // observer closures. To is filled only from template data, while the active-users list
        // feeds only CC and BCC.
        try {
            val to = ArrayList<StringPair>()
            val cc = ArrayList<StringPair>()
            val bcc = ArrayList<StringPair>()

            invoiceViewModel.emailData
                .observe(viewLifecycleOwner) { data -> bindInvoiceDetails(data, to, cc, bcc) }
            // The emitted value is ignored. Any emission switches the screen through
            // onLoadingRequested to showSendingState.
            invoiceViewModel.loading.observe(viewLifecycleOwner) { onLoadingRequested() }
            invoiceViewModel.activeUsers.observe(viewLifecycleOwner) { json ->
                loadContactsFromJson(json, cc, bcc)
            }

            // The CC arrow drives togglePdfDetails, which shows or hides the CC and BCC rows.
            viewBinding.ccArrow.setOnClickListener { togglePdfDetails() }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Pushes [data] into the view: renders the WebView email body, populates the
     * from picker, seeds the To/CC/BCC suggestion buckets, applies the subject and
     * PDF defaults, then rebinds the contact views.
     */
    private fun bindInvoiceDetails(
        data: InvoiceEmailTemplateData?,
        to: ArrayList<StringPair>,
        cc: ArrayList<StringPair>,
        bcc: ArrayList<StringPair>
    ) {
        // A null template skips all seeding, but refreshContactLists still runs at the end, so the
        // token views are bound to whatever the lists already hold.
        try {
            if (data != null) {
                // JavaScript is turned off before the template body is loaded as HTML. The base
                // URL is null.
                viewBinding.invoiceSubject.settings.javaScriptEnabled = false
                data.bodyValue?.let {viewBinding.invoiceSubject.loadDataWithBaseURL( null, it, "text/html", "UTF-8", null) }

                // The first entry with a true selected flag becomes the sender. The picker is only
                // made clickable and recoloured when more than one address exists. An empty or
                // null list hides the whole from row.
                data.fromEmailsList?.let { fromEmails ->
                    if (fromEmails.isNotEmpty()) {
                        val selectedEmail = fromEmails.firstOrNull { it.selectedFlag() == true }
                        selectedEmail?.let {
                            invoiceViewModel.selectedFromEmail = it
                            viewBinding.from.text = it.emailAddress
                        }

                        if (fromEmails.size > 1) {
                            viewBinding.from.setTextColor(
                                ResourcesCompat.getColor(
                                    FSM.applicationInstance.resources,
                                    R.color.value_text_color,
                                    null
                                )
                            )
                            viewBinding.from.setOnClickListener {
                                onTemplateFieldClicked(fromEmails)
                            }
                        }
                    } else {
                        hideContactFields()
                    }
                } ?: hideContactFields()

                // Seed suggestions from the user and organisation details.
                invoiceViewModel.accountData?.let { userJson ->
                    val email = DataFormatter.getStringField(userJson, "Email", "")
                    // Entries without an email are skipped. addUnique matches on email, so an
                    // address present in both the account and the contact appears only once.
                    if (email.isNotEmpty()) {
                        val name =
                            DataFormatter.getStringField(userJson, Company.account_name, "")
                        to.addUnique(StringPair(name, email))
                        cc.addUnique(StringPair(name, email))
                        bcc.addUnique(StringPair(name, email))
                    }
                }

                // The contact details are seeded the same way, using Full_Name as the display
                // name.
                invoiceViewModel.contactData?.let { orgJson ->
                    val orgEmail = DataFormatter.getStringField(orgJson, "Email", "")
                    if (orgEmail.isNotEmpty()) {
                        val orgName =
                            DataFormatter.getStringField(orgJson, "Full_Name", "")
                        to.addUnique(StringPair(orgName, orgEmail))
                        cc.addUnique(StringPair(orgName, orgEmail))
                        bcc.addUnique(StringPair(orgName, orgEmail))
                    }
                }

                // Template recipients; the selected ones are also pre-filled into the To field.
                data.toContactsList?.forEach { contact ->
                    if (!contact.emailValue.isNullOrEmpty() && contact.emailValue != "null") {
                        // The literal string "null" is treated as missing. With a first name but
                        // no last name, the display name ends in a single space.
                        val firstName = contact.firstNameValue?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
                        val lastName = contact.lastNameValue?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
                        val pair = StringPair("$firstName $lastName", contact.emailValue)

                        to.addUnique(pair)
                        cc.addUnique(pair)
                        bcc.addUnique(pair)

                        if (contact.selectedValue() == true) {
                            // Duplicates are checked by email, so a second delivery of the same
                            // template does not pre-fill the same recipient twice.
                            if (invoiceViewModel.toContacts.none { it.second == pair.second }) {
                                invoiceViewModel.toContacts.add(pair)
                            }
                        }
                    }
                }

                // The template's CC addresses are offered only in CC and BCC, never in To.
                data.ccMailsListValue?.forEach { cEmail ->
                    if (!cEmail.emailValue.isNullOrEmpty() && cEmail.emailValue != "null") {
                        val name = if (cEmail.userNameValue.isNullOrEmpty() || cEmail.userNameValue == "null") "" else cEmail.userNameValue
                        val pair = StringPair(name, cEmail.emailValue)
                        cc.addUnique(pair)
                        bcc.addUnique(pair)
                    }
                }

                // null entries in the BCC list are dropped before reading them. Their addresses
                // are offered in both CC and BCC.
                data.bccMailsList?.filterNotNull()?.forEach { bEmail ->
                    if (!bEmail.emailValue.isNullOrEmpty() && bEmail.emailValue != "null") {
                        val name = if (bEmail.userNameValue.isNullOrEmpty() || bEmail.userNameValue == "null") "" else bEmail.userNameValue
                        val pair = StringPair(name, bEmail.emailValue)
                        cc.addUnique(pair)
                        bcc.addUnique(pair)
                    }
                }

                // The template subject is only used when the view model's subject is still empty,
                // so a value already stored there is kept.
                data.subjectText?.let { subject ->
                    if (invoiceViewModel.subject.isEmpty()) {
                        invoiceViewModel.subject = subject
                    }
                }

                // The file name is overwritten on every delivery. For example, "Invoice.pdf" is
                // stored and shown as "Invoice".
                data.fileNameValue?.let { fileName ->
                    val trimmed = fileName.substringBeforeLast(".")
                    invoiceViewModel.fileNameValue = trimmed
                    viewBinding.componentPdfAttachment.pdfNameEdit.setText(invoiceViewModel.fileNameValue)
                }

                viewBinding.subject.setText(invoiceViewModel.subject)
                // Focus changes on the subject feed the bottom-bar visibility check.
                viewBinding.subject.setOnFocusChangeListener { _, hasFocus ->
                    onEmailFieldFocusChanged(hasFocus)
                }

                // Delivering a template also reveals the form and hides the loading view.
                showEmailDetails()

                // Each token field's dropdown is rebuilt from its list, leaving out recipients
                // already chosen in the view model.
                val finalTo = invoiceViewModel.toContacts
                updateContactSuggestions(to, finalTo, viewBinding.toView)

                val finalCc = invoiceViewModel.ccContacts
                updateContactSuggestions(cc, finalCc, viewBinding.ccView)

                val finalBcc = invoiceViewModel.bccContacts
                updateContactSuggestions(bcc, finalBcc, viewBinding.bccView)
            }

            // Runs for null data too. It attaches tokens and listeners to all three fields.
            refreshContactLists(to, cc, bcc)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Adds [item] to the list only when no entry with the same email already exists. */
    private fun ArrayList<StringPair>.addUnique(item: StringPair) {
        // Matches on the email alone, so the first display name stored for an address wins. A
        // later pair with the same address but a different name is ignored.
        if (none { it.second == item.second }) add(item)
    }

    private fun onTemplateFieldClicked(fromEmails: List<InvoiceEmailTemplateData.FromEmail>) {
        showTemplatePopup(fromEmails)
    }

    /**
     * The focus flag is not used; refreshBottomBarVisibility reads the fields' focus state itself.
     */
    private fun onEmailFieldFocusChanged(hasFocus: Boolean) {
        refreshBottomBarVisibility()
    }

    /**
     * Any loading event maps to showSendingState.
     */
    private fun onLoadingRequested() {
        showSendingState()
    }

    /**
     * Populates the CC/BCC suggestion buckets from the users list and rebinds
     * the CC + BCC token views so they reflect the newly available contacts.
     */
    private fun loadContactsFromJson(
        users: JSONArray?,
        cc: ArrayList<StringPair>,
        bcc: ArrayList<StringPair>
    ) {
        // A null array leaves both lists and the token views untouched.
        if (users == null) return

        try {
            // getJSONObject throws for an element that is not an object. The catch then logs it,
            // and the users added before that element stay in the lists.
            for (i in 0 until users.length()) {
                val json: JSONObject = users.getJSONObject(i)
                val firstName = DataFormatter.getStringField(json, "first_name", "")
                val lastName = DataFormatter.getStringField(json, "last_name", "")
                val email = json.optString("email", "")

                // The literal string "null" counts as no email.
                if (email.isNotEmpty() && email != "null") {
                    val person = StringPair("$firstName $lastName", email)
                    cc.addUnique(person)
                    bcc.addUnique(person)
                }
            }
            // Only CC and BCC are refreshed, so the To suggestions stay limited to template,
            // account and contact addresses.
            val finalCc = invoiceViewModel.ccContacts
            updateContactSuggestions(cc, finalCc, viewBinding.ccView)

            val finalBcc = invoiceViewModel.bccContacts
            updateContactSuggestions(bcc, finalBcc, viewBinding.bccView)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Binds the To/CC/BCC token views to their suggestion buckets and the
     * recipients already chosen in the view model.
     */
    private fun refreshContactLists(to: ArrayList<StringPair>, cc: ArrayList<StringPair>, bcc: ArrayList<StringPair>) {
        // To is set up with canRemove false, which limits its tokens to addresses in its
        // suggestion list. CC and BCC accept any valid address.
        try {
            val finalTo = invoiceViewModel.toContacts
            setupContactsView(to, finalTo, viewBinding.toView, false)

            val finalCc = invoiceViewModel.ccContacts
            setupContactsView(cc, finalCc, viewBinding.ccView, true)

            val finalBcc = invoiceViewModel.bccContacts
            setupContactsView(bcc, finalBcc, viewBinding.bccView, true)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Configures one To/CC/BCC token field: seeds existing tokens from [preselected],
     * sets the suggestions adapter, and wires the token, focus and click listeners
     * that drive add/remove of recipients.
     */
    private fun setupContactsView(
        suggestions: ArrayList<StringPair>,
        preselected: MutableList<StringPair>,
        contactsView: ContactsCompletionView,
        canRemove: Boolean
    ) {
        // Runs again on every template delivery. The set* listener methods replace the previous
        // listeners rather than adding more.
        try {
            updateContactSuggestions(suggestions, preselected, contactsView)

            // Seed existing tokens (e.g. pre-selected recipients) into the field.
            preselected.forEach { person ->
                if (contactsView.objects.none { it.second == person.second }) contactsView.addObject(person)
            }

            // With a threshold of 1, the dropdown appears after a single typed character.
            contactsView.threshold = 1
            contactsView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            contactsView.setOnFocusChangeListener { view, isFocused ->
                onRecipientFocusChanged(contactsView, view, isFocused)
            }

            contactsView.setOnClickListener {
                onContactsViewClicked(contactsView)
            }

            // Every token added, whether typed, picked or seeded, passes through these checks
            // before it is stored in the view model list.
            contactsView.setTokenListener(object : TokenCompleteTextView.TokenListener<StringPair> {
                override fun onTokenAdded(token: StringPair) {
                    val senderEmail = token.second
                    // Reject tokens that are not valid email addresses.
                    if (senderEmail.isNotEmpty() && !EMAIL_PATTERN.toRegex().matches(senderEmail)) {
                        // A token with an empty email skips the format check.
                        showInvalidEmailToast(context)
                        contactsView.removeObject(token)
                        return
                    }
                    // Without canRemove only suggested contacts are accepted.
                    if (!canRemove && suggestions.isEmpty()) {
                        // For To, an empty suggestion list means every new token is removed again.
                        contactsView.removeObject(token)
                        return
                    }
                    // Example: an address typed into To that did not come from the template,
                    // account or contact is removed. The same address typed into CC is kept if it
                    // matches EMAIL_PATTERN.
                    if (!canRemove && suggestions.none { it.second == token.second }) {
                        contactsView.removeObject(token)
                        return
                    }
                    // preselected is the view model's recipient list, so an accepted token is
                    // recorded there, with duplicates checked by email.
                    if (preselected.none { it.second == token.second }) preselected.add(token)
                    // Refiltering removes the new address from this field's dropdown.
                    refreshSuggestionsAfterToken(suggestions, preselected, contactsView)
                }

                override fun onTokenRemoved(token: StringPair) {
                    // Removal uses remove, which relies on StringPair's equals, while additions
                    // compare emails only.
                    preselected.remove(token)
                    refreshSuggestionsAfterToken(suggestions, preselected, contactsView)
                }

                override fun onTokenClick(token: StringPair, tokenView: View) {
                    // Tapping a token opens the popup that offers to remove it.
                    showRemovePopup(token, contactsView)
                }

                override fun onTokenSelectionChanged(token: StringPair) {
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Refreshes the dropdown suggestions after the set of pre-added people changes.
     */
    private fun refreshSuggestionsAfterToken(
        suggestions: ArrayList<StringPair>,
        preselected: List<StringPair>,
        contactsView: ContactsCompletionView
    ) {
        // Thin wrapper so that both token callbacks share a single refresh path.
        updateContactSuggestions(suggestions, preselected, contactsView)
    }

    /**
     * On gaining focus, the form scrolls so the field's parent row is at the top, and the dropdown
     * is made as wide as that row.
     */
    private fun onRecipientFocusChanged(contactsView: ContactsCompletionView, view: View?, hasFocus: Boolean) {
        refreshBottomBarVisibility()
        if (hasFocus) {
            viewBinding.mailDetails.smoothScrollTo(0, (contactsView.parent as View).top)
            contactsView.dropDownWidth = (contactsView.parent as View).width
        }
    }

    private fun onContactsViewClicked(contactsView: ContactsCompletionView) {
        // Dispatchers.Main queues the launch for a later pass of the main thread instead of
        // running it inside the click callback.
        CoroutineScope(Dispatchers.Main).launch {
            contactsView.showDropDown()
        }
    }

    /**
     * Rebuilds the dropdown adapter, excluding recipients already added as tokens.
     */
    private fun updateContactSuggestions(
        suggestions: ArrayList<StringPair>,
        preselected: List<StringPair>,
        contactsView: ContactsCompletionView
    ) {
        // Example: suggestions with emails x and y, and x already chosen, give a dropdown with
        // only y. A new adapter is built each time over a copied list.
        try {
            val filtered = suggestions.filter { suggestion ->
                preselected.none { it.second == suggestion.second }
            }
            val adapter = PersonAdapter(
                context,
                R.layout.person_layout,
                ArrayList(filtered)
            )
            contactsView.setAdapter(adapter)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Hides the mail form and the bottom bar and shows [A] while the mail is sent. */
    private fun showSendingState2() {
        // Used by sendInvoiceEmail before the request starts. showEmailDetails undoes it.
        try {
            viewBinding.preview.visibility = View.GONE
            viewBinding.mailDetails.visibility = View.GONE
            viewBinding.sendEmail.visibility = View.GONE
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.bottomLay.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Restores the form and hides the loading view. It runs on every template delivery and after a
     * failed send.
     */
    private fun showEmailDetails() {
        try {
            viewBinding.preview.visibility = View.VISIBLE
            viewBinding.mailDetails.visibility = View.VISIBLE
            viewBinding.sendEmail.visibility = View.VISIBLE
            viewBinding.loading.visibility = View.GONE
            viewBinding.bottomLay.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Hides the from title, the from value and the separator.
     */
    private fun hideContactFields() {
        viewBinding.fromTitle.visibility = View.GONE
        viewBinding.from.visibility = View.GONE
        viewBinding.sep.visibility = View.GONE
    }

    private fun showTemplatePopup(fromEmails: List<InvoiceEmailTemplateData.FromEmail>) {
        // Lists the from addresses in a popup and highlights the current sender. A tap stores the
        // choice in the view model, updates the from text and closes the popup. With a null
        // context, nothing is shown.
        try {
            context?.let { context ->
                val items = fromEmails.map { it.emailAddress }
                val menuList = items.toTypedArray()

                val popupView = layoutInflater.inflate(
                    R.layout.templates_popup,
                    viewBinding.getRoot(),
                    false
                )

                val menuListView = popupView.findViewById<ListView>(R.id.menuList)
                // The popup layout's standard item row is hidden, so only the address list shows.
                popupView.findViewById<View>(R.id.standard_item).visibility = View.GONE

                val popupWindow = PopupWindow(context).apply {
                    isFocusable = true
                    elevation = 20f
                    // The popup is 40 px wider than the from field and is shown 40 px to its left.
                    // For a 600 px field, it spans 640 px and ends at the field's right edge.
                    width = viewBinding.from.width + 40
                    contentView = popupView
                    setBackgroundDrawable(
                        ResourcesCompat.getDrawable(
                            FSM.applicationInstance.resources,
                            R.drawable.card_background,
                            null
                        )
                    )
                    isOutsideTouchable = false
                }

                menuListView.adapter = object : ArrayAdapter<String>(
                    context,
                    R.layout.template_list_item,
                    menuList
                ) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getView(position, convertView, parent)
                        val textView = view.findViewById<TextView>(android.R.id.text1)
                        textView.text = menuList[position]
                        // The highlight is chosen by comparing FromEmail values with the current
                        // selection.
                        if (invoiceViewModel.selectedFromEmail == fromEmails[position]) {
                            val highlightColor = ResourcesCompat.getColor(
                                FSM.applicationInstance.resources,
                                R.color.highlight_bg,
                                null
                            )
                            textView.background = ColorDrawable(highlightColor)
                        }
                        return view
                    }
                }

                // Scrolls the list to the currently selected sender.
                menuListView.setSelection(fromEmails.indexOfFirst { invoiceViewModel.selectedFromEmail == it })

                menuListView.setOnItemClickListener { _, _, position, _ ->
                    try {
                        val selected = fromEmails[position]
                        invoiceViewModel.selectedFromEmail = selected
                        viewBinding.from.text = selected.emailAddress
                        popupWindow.dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                }

                popupWindow.showAsDropDown(
                    viewBinding.from,
                    -40,
                    0
                )

                popupWindow.setOnDismissListener {
                    popupWindow.dismiss()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun registerFilePicker() {
        // The result callback only passes the ActivityResult on to onFilePickerResult.
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onFilePickerResult(result)
        }
    }

    private fun onFilePickerResult(result: ActivityResult) {
        // Cancelled picks are ignored. A multi-select handles at most the first 4 items and stops
        // as soon as addAttachmentFromUri reports that the limit is reached. Oversized files are
        // collected and reported in a single dialog. For example, with 2 attachments and
        // MAX_ATTACHMENTS 3, picking three files adds the first, then the second triggers the
        // limit dialog and stops the loop.
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val clipData = data?.clipData
                val uri = data?.data
                val skippedFiles = arrayListOf<String>()

                if (clipData != null) {
                    val maxFiles = minOf(clipData.itemCount, 4)
                    for (i in 0 until maxFiles) {
                        if (!addAttachmentFromUri(skippedFiles, clipData.getItemAt(i).uri)) {
                            break
                        }
                    }
                } else if (uri != null) {
                    addAttachmentFromUri(skippedFiles, uri)
                }

                if (skippedFiles.isNotEmpty()) {
                    // Skipped names are joined, for example "a.pdf, b.png", and shown as one
                    // message.
                    showAttachmentSizeError(skippedFiles.joinToString(", "))
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun addAttachmentFromUri(skippedFiles: ArrayList<String>, attachment: Uri): Boolean {
        // Copies one picked file into recordImagesDir and adds it. It returns false only when the
        // attachment limit is reached. Oversized files, failed copies and other errors return
        // true, so the caller goes on with the next item.
        return try {
            if (invoiceViewModel.attachments.size >= MAX_ATTACHMENTS) {
                showAttachmentLimitError()
                return false
            }

            // The name stays empty when the provider returns no cursor or has no display-name
            // column.
            var fileName = ""
            context?.contentResolver?.query(attachment, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

                    // getColumnIndex returns -1 for a missing column, so name and size are each
                    // read only when present.
                    if (nameIndex != -1) {
                        fileName = cursor.getString(nameIndex)
                    }

                    if (sizeIndex != -1) {
                        val fileSize = cursor.getLong(sizeIndex)
                        if (fileSize > MAX_FILE_SIZE) {
                            skippedFiles.add(fileName)
                            // use is inline, so this return leaves addAttachmentFromUri after the
                            // cursor is closed, without copying the file.
                            return true
                        }
                    }
                }
            }

            // A failure while copying is only logged, and the method still returns true.
            try {
                val recordsImageDir = FileUtils.recordImagesDir
                FileUtils.ensureDirectory(recordsImageDir)
                // The path is stripped to the bare name and then made unique against the current
                // list, so a second pick with the same name does not overwrite the first copy.
                val pictureFile = uniqueFile(File(recordsImageDir, File(fileName).name))
                FileUtils.copyUriToFile(requireContext(), attachment, pictureFile)
                invoiceViewModel.attachments.add(Uri.fromFile((pictureFile)))
                refreshAttachmentList()

            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
            true
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            true
        }
    }

    /** Returns [file], or a numbered sibling of it when an attachment in the list already uses that name. */
    private fun uniqueFile(file: File): File {
        // Example: if photo.jpg is already listed, the result is photo(1).jpg, then photo(2).jpg.
        // The base name always comes from the original file, so suffixes do not stack. Only the
        // attachment list is checked, not files already on disk.
        var candidate = file
        var index = 1
        while (invoiceViewModel.attachments.contains(Uri.fromFile(candidate))) {
            val base = file.nameWithoutExtension
            val ext = file.extension
            val name = if (ext.isEmpty()) "$base($index)" else "$base($index).$ext"
            candidate = File(file.parentFile, name)
            index++
        }
        return candidate
    }

    private fun onAddAttachmentClicked() {
        // The limit is checked before any source is offered, so a full list never opens the
        // picker.
        try {
            if (invoiceViewModel.attachments.size >= MAX_ATTACHMENTS) {
                showAttachmentLimitError()
                return
            }
            showAttachmentSourceDialog()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showAttachmentSourceDialog() {
        try {
            // The keys are localized labels and the values are the ids matched in onPickClicked.
            // linkedMapOf keeps insertion order.
            val options = linkedMapOf(
                getLocalizedString(R.string.common_action_attachments_take_photo) to "Take_Photo",
                getLocalizedString(R.string.common_action_attachments_gallery) to "Gallery",
                getLocalizedString(R.string.common_action_attachments_file_explorer) to "File_Explorer"
            )

            PickListBottomDialog2(
                requireActivity(),
                false,
                options,
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_add_image),
                viewBinding.mailDetails,
                null
            ).apply {
                setPickListener(object : PickListBottomDialog2.PickListener {
                    override fun onPickClicked(value: String, id: String) {
                        when (id) {
                            "Gallery" -> openGallery()
                            "File_Explorer" -> openFileExplorer()
                            "Take_Photo" -> takePhoto()
                        }
                    }
                })
            }.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Resolves a string resource through the application instance rather than the fragment's
     * context.
     */
    private fun getLocalizedString(resId: Int): String {
        return StringUtils.getStringValue(FSM.applicationInstance, resId)
    }

    private fun takePhoto() {
        // If permission 100 is missing, it is requested and the camera is not opened in this call.
        if (PermissionUtils.hasRuntimePermission(activity, 100)) {
            openCamera()
        } else {
            PermissionUtils.requestPermissionForCode(activity, 100)
        }
    }

    private fun openGallery() {
        // If permission 123 is missing, it is requested instead. A null intent from
        // createMediaPickerIntent launches nothing.
        if (PermissionUtils.hasRuntimePermission(context, 123)) {
            val intent = NoteAttachment.createMediaPickerIntent(requireActivity())
            if (intent != null) {
                filePickerLauncher.launch(intent)
            }
        } else {
            PermissionUtils.requestPermissionForCode(requireActivity(), 123)
        }
    }

    private fun openFileExplorer() {
        // Same pattern as openGallery, with permission code 101 and the file-picker intent.
        if (PermissionUtils.hasRuntimePermission(context, 101)) {
            val intent = NoteAttachment.createFilePickerIntent(requireActivity())
            if (intent != null) {
                filePickerLauncher.launch(intent)
            }
        } else {
            PermissionUtils.requestPermissionForCode(requireActivity(), 101)
        }
    }

    private fun showRemovePopup(person: StringPair, picker: ContactsCompletionView) {
        // Shows the token's name and email in a popup with a remove action. When the popup closes
        // for any reason, the token's selection in the field is cleared.
        try {
            val popupView =
                layoutInflater.inflate(R.layout.mail_remove_popup, viewBinding.getRoot(), false)
            popupView.findViewById<TextView>(R.id.person_name).text = person.first
            popupView.findViewById<TextView>(R.id.person_mail).text = person.second

            val popupWindow = PopupWindow(context).apply {
                isFocusable = true
                elevation = 20f
                contentView = popupView
                setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.card_background,
                        null
                    )
                )
                isOutsideTouchable = false
            }

            popupWindow.setOnDismissListener {
                dismissRemovePopup(picker)
            }

            popupView.findViewById<LinearLayout>(R.id.remove)
                .setOnClickListener {
                    removePerson(popupWindow, picker, person,it)
                }

            // The popup is anchored below the token field itself, not below the tapped token.
            popupWindow.showAsDropDown(picker, 0, 0)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Undoes the Select click style so the token no longer appears highlighted.
     */
    private fun dismissRemovePopup(picker: ContactsCompletionView?) {
        picker?.isSelected = false
        picker?.clearSelections()
    }

    private fun removePerson(
        popupWindow: PopupWindow,
        picker: ContactsCompletionView?,
        person: StringPair,
        it: View
    ) {
        // Dismissing first runs dismissRemovePopup. removeObject then fires the token listener's
        // onTokenRemoved, which updates the view model list and the dropdown.
        popupWindow.dismiss()
        picker?.removeObject(person)
    }

    //==================================================SEND CONFIRMATION==================================================
    private fun observeSendStatus() {
        // The result observer is tied to the view lifecycle, and the send button starts
        // validation.
        try {
            invoiceViewModel.emailResult.observe(viewLifecycleOwner) { onSendResult(it)
            }
            viewBinding.sendEmail.setOnClickListener {
                onSendClicked()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Called when an email-send result is published; a null result is ignored.
     * On success a confirmation toast is shown and the fragment pops back,
     * otherwise the email panel is restored and the result is shown. The result
     * holder is cleared afterwards.
     */
    private fun onSendResult(result: String?) {
        if (result != null) {
            if (result == "success") {
                showMailSentToast()
                onBackClicked()
            } else {
                showEmailDetails()
                Toast.makeText(context, result, Toast.LENGTH_LONG).show()
            }
            // Clearing the value consumes the result. Without this, a re-created view's observer
            // would receive the old result again and repeat the toast or the back navigation.
            invoiceViewModel.emailResult.setValue(null)
        }
    }

    /** Confirms the successful mail send to the user using the resolved module name. */
    private fun showMailSentToast() {
        // The toast uses the same module display name as the toolbar title.
        Toast.makeText(
            context,
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_info_mail_sent_success,
                ModulesSingleton.getModuleName(invoiceViewModel.moduleName, true)
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Validates the form and triggers the send. If validation fails, the
     * missing-recipient toast is shown; the actual send runs via [sendInvoiceEmail]
     * only when the form is valid.
     */
    private fun onSendClicked() {
        // The keyboard is hidden before validating, so toasts and the loading view are not
        // covered.
        this@SendInvoiceFragment.hideKeyboardForFragment()
        if (validateEmailForm()) {
            sendInvoiceEmail()
        } else {
            showRequiredFieldsError()
        }
    }

    /**
     * Validates the outgoing email:
     *
     *  - Requires at least one To recipient.
     *  - Enforces a maximum attachment-file count.
     *  - Requires a non-empty PDF name when the attach-PDF checkbox is checked,
     *    clicking the field in that case.
     */
    private fun validateEmailForm(): Boolean {
        // Recipients are read from the token view's objects, not from the view model list.
        val toEmails = viewBinding.toView.objects.map { it.second }
        if (toEmails.filterNotNull().isEmpty()) {
            showRequiredFieldsError()
            return false
        }

        // The check is strict: with MAX_FILES at 3, three attachments pass and four fail.
        if (invoiceViewModel.attachments.size > MAX_FILES) {
            showAttachmentLimitError()
            return false
        }

        if (viewBinding.attachPdfCheck.isChecked) {
            val pdfName = viewBinding.componentPdfAttachment.pdfNameEdit.text.toString()
            if (pdfName.isEmpty()) {
                viewBinding.componentPdfAttachment.pdfNameEdit.performClick()
                showEmptyFileNameToast()
                return false
            }
        }

        return true
    }

    private fun showEmptyFileNameToast() {
        // Short toast asking for a file name, shown when the PDF is attached with an empty name.
        Toast.makeText(
            context,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_empty_file_name),
            Toast.LENGTH_SHORT
        ).show()
    }

    /** Toast shown when the form is missing a To recipient. */
    private fun showRequiredFieldsError() {
        // Joins two localized strings with a space: the To label and the mandatory-field text.
        Toast.makeText(
            context,
            StringUtils.getStringValue(FSM.applicationInstance,R.string.common_send_mail_field_to)
                    + " " + StringUtils.getStringValue(FSM.applicationInstance,R.string.form_info_mandate_txt),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun sendInvoiceEmail() {
        // The loading layout is shown before the request starts. Only the subject text and the
        // attach-PDF flag are passed directly; everything else is the view model's own state,
        // which this screen keeps up to date.
        try {
            showSendingState2()
            invoiceViewModel.composeInvoiceEmail(viewBinding.subject.text.toString(), viewBinding.attachPdfCheck.isChecked)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showSendingState() {
        // Runs on every loading event. It hides the whole form and the loading view and shows
        // errorMsg.
        try {
            viewBinding.loading.visibility = View.GONE
            viewBinding.preview.visibility = View.GONE
            viewBinding.mailDetails.visibility = View.GONE
            viewBinding.sendEmail.visibility = View.GONE
            viewBinding.bottomLay.visibility = View.GONE
            viewBinding.errorMsg.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Shows or hides the send/progress bottom bar. The bar is hidden whenever any
     * of the To, Cc, Bcc or subject fields holds focus. When no field has focus,
     * the keyboard is dismissed too so it does not linger over the sheet.
     */
    private fun refreshBottomBarVisibility() {
        // Checks the focus of toView, ccView, bccView and subject. The bar is hidden while any of
        // them has focus. translationY is animated back to 0 over 300 ms.
        try {
            val isOnTitle = viewBinding.toView.hasFocus()
            val isOnSubject = viewBinding.ccView.hasFocus()
            val isOnCc = viewBinding.bccView.hasFocus()
            val isOnBcc = viewBinding.subject.hasFocus()
            val enterFocusMode = isOnTitle || isOnSubject || isOnCc || isOnBcc
            viewBinding.bottomLay.visibility = if (enterFocusMode) View.GONE else View.VISIBLE
            viewBinding.bottomLay.animate().translationY(0f).setDuration(300)
            if (!enterFocusMode) {
                this.hideKeyboardForFragment()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    companion object {
        /**
         * Byte limit, compared with File.length() and the provider's OpenableColumns.SIZE. The
         * checks use >, so a file of exactly this size is accepted.
         */
        const val MAX_FILE_SIZE = 3145728
        /**
         * Used only by validateEmailForm, where the count must not exceed it.
         */
        const val MAX_FILES = 3
        /**
         * Adding is blocked once the count reaches this value (>=). It is also the number
         * formatted into the limit and size messages.
         */
        const val MAX_ATTACHMENTS = 3

        /**
         * Anchored pattern: a local part of letters, digits and ._%+-, an "@", a domain of
         * letters, digits, dots and hyphens, then a dot and 2 to 6 final characters. An address
         * with no dot after the "@" is rejected.
         */
        const val EMAIL_PATTERN =
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Z|a-z]{2,6}$"

        /**
         * Lives in the companion so that it can be called without a fragment instance. The message
         * is a localized format string filled with the localized "email" label.
         */
        fun showInvalidEmailToast(context: Context?) {
            try {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.form_info_enter_valid, FSM.getLocalizedString(R.string.common_action_email)),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }
}
