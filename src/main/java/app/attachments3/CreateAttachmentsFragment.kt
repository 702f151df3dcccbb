/*
 * Builds a screen where the user collects pending local attachments for one parent record and then
 * saves them. Files come from the activity-result launcher, from paths posted to the view model's
 * filterOptions, or from the signature pad. Each one is size-checked by addFile, turned into a
 * local Attachment by createAttachment and appended on the UI thread to the list held by the
 * activity-scoped AttachmentsViewModel. The list on screen is either that whole list or a filtered
 * copy that a debounced search builds off the main thread. Launcher picks run on a single-thread
 * executor behind a loading dialog, and isProcessingFiles blocks saving while they run.
 */
package app.attachments3

import app.notes.KeyboardUtils.hideKeyboard
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.billing.LineItemTaxUtil
import app.company.detail.CompanyDetailViewModel
import app.imageupload.FsmBaseActivity
import app.lookup.PickListBottomDialog2
import app.lookup.SignaturePadBottomDialog
import app.modules.list.EmptyStateView
import app.notes.DateUtils
import app.notes.DialogUtil
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.KeyboardUtils
import app.notes.LoadingDialogs
import app.notes.NoteAttachment
import app.notes.Pref
import app.permissions.PermissionUtils
import app.products.ProductDetailViewModel
import app.garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import app.ui.binding2.FragmentCreateAttachmentsBinding
import app.util.AesUtils
import app.workorder.model.WorkOrderDetailViewModel
import asset.AssetDetailViewModel
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import estimate.detail.EstimateDetailViewModel
import request.detail.fragment.RequestDetailViewModel
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CreateAttachmentsFragment : Fragment() {

    /**
     * Only the module view model matching attachmentsViewModel.moduleId is fetched in
     * initModuleViewModel; the others stay null, and updateActionState dereferences only the one
     * for the current module.
     */
    private var workOrdersViewModel: WorkOrderDetailViewModel? = null
    private var serviceAppointmentsViewModel: RalriLorViewModel? = null
    private var productsViewModel: ProductDetailViewModel? = null
    private var assetsViewModel: AssetDetailViewModel? = null
    private var requestsViewModel: RequestDetailViewModel? = null
    private var estimatesViewModel: EstimateDetailViewModel? = null
    private var remindersViewModel: GarroTorViewModel? = null
    private var accountsViewModel: CompanyDetailViewModel? = null
    /**
     * Shared with the host activity through ViewModelProvider(requireActivity()), so moduleId,
     * parentId, parentType and the attachment list are whatever the activity or an earlier screen
     * stored there.
     */
    var attachmentsViewModel: AttachmentsViewModel? = null
    private var binding: FragmentCreateAttachmentsBinding? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * Set and cleared around processPickedFiles on the executor thread; validateAttachments reads
     * it to refuse saving while picked files are still being copied.
     */
    private var isProcessingFiles = false
    /**
     * Holds the loading dialog opened by startFileProcessing so that hideProgress can dismiss it
     * later from the executor thread.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * One worker thread, so picker results are processed strictly one batch after another.
     * shutdown in onDestroy lets queued batches finish but rejects new ones.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. Both the gallery picker and the file explorer picker reuse
     * this one launcher.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled pick or a null result intent is ignored, so no progress dialog is shown
            // in that case.
            result.data?.let { startFileProcessing(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // onCreate has already run at this point, so attachmentsViewModel is set when it is handed
        // to the adapter below.
        binding = FragmentCreateAttachmentsBinding.inflate(inflater, container, false)
        setupToolbar()
        attachmentsAdapter = AttachmentsAdapter(
            object : AttachmentsAdapter.AttachmentActionListener {
                // Any change the adapter reports refreshes the save button, the count title and
                // the list; resetSearchView re-applies the current query, so the screen stays
                // filtered after a removal.
                override fun onAttachmentsChanged() {
                    updateAddButtonState()
                    updateTitleCount()
                    resetSearchView()
                }

                override fun onAttachMenuClick(attachMenu: ImageView, attachment: Attachment) {
                    attachmentsAdapter?.let { adapter ->
                        val position = adapter.findPositionById(attachment.id)
                        adapter.showAttachMenu(attachMenu, attachment, position)
                    }
                }
            },
            requireActivity(),
            attachmentsViewModel,
        )
        binding!!.attachmentsFlex.adapter = attachmentsAdapter
        return binding!!.root
    }

    /**
     * Called from validateAttachments after the UI has switched to its loading state; it only
     * delegates to the view model's removeAttachments.
     */
    private fun refreshViewModel() {
        attachmentsViewModel?.removeAttachments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: initModuleViewModel reads moduleId from the attachments view model that
        // initViewModel fetches.
        initViewModel()
        initModuleViewModel()

        // Observed with the fragment as owner, not the view lifecycle, so every saveStatus
        // emission opens the add-attachment picker while the fragment is at least started.
        attachmentsViewModel?.saveStatus?.observe(this) {
            showAddAttachmentDialog()
        }
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    private fun showAddAttachmentDialog() {
        try {
            // A LinkedHashMap keeps the insertion order, so the options appear as photo, video,
            // audio, gallery, file explorer, signature. Each localized label is both key and
            // value, so the picked id is that label.
            val options: LinkedHashMap<String, String> = LinkedHashMap<String, String>()

            val takePhoto = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_attachments_take_photo
            )
            options.put(takePhoto, takePhoto)

            val takeVideo = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_attachments_take_video
            )
            options.put(takeVideo, takeVideo)

            val recordAudio = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_attachments_record_audio
            )
            options.put(recordAudio, recordAudio)

            val gallery = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_attachments_gallery
            )
            options.put(gallery, gallery)

            val fileExplorer = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_attachments_file_explorer
            )
            options.put(fileExplorer, fileExplorer)

            // Unlike the other labels this one comes from FSM.getLocalizedString; the listener
            // compares against this captured value instead of resolving it again.
            val signature =
                FSM.getLocalizedString(R.string.common_text_signature)
            options.put(signature, signature)

            val dialog = PickListBottomDialog2(
                requireActivity(),
                false,
                options,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_attachment_add
                ),
                binding!!.root,
                null
            )
            dialog.setPickListener(
                object : PickListBottomDialog2.PickListener {
                    // The id is matched by resolving each localized label again; the labels must
                    // stay distinct, or the first matching branch wins.
                    override fun onPickClicked(value: String, id: String) {
                        try {
                            if (id == StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_action_attachments_take_photo
                                )
                            ) {
                                // Camera, video and audio capture go through CreateNoteFragment
                                // helpers with the current moduleId and the "Attachments" source
                                // tag; a null view model or moduleId throws here and is caught
                                // below.
                                CreateNoteFragment.openPhotoPageWithPermission(
                                    requireActivity(),
                                    attachmentsViewModel!!.moduleId!!, "Attachments"
                                )
                            } else if (id == StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_action_attachments_take_video
                                )
                            ) {
                                CreateNoteFragment.openVideoPageWithPermission(
                                    requireActivity(),
                                    attachmentsViewModel!!.moduleId!!, "Attachments"
                                )
                            } else if (id == StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_action_attachments_record_audio
                                )
                            ) {
                                CreateNoteFragment.openAudioPageWithPermission(
                                    requireActivity(),
                                    attachmentsViewModel!!.moduleId!!, "Attachments"
                                )
                            } else if (id == StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_action_attachments_gallery
                                )
                            ) {
                                // When the runtime permission is missing, the code only requests
                                // it and returns, so the user has to choose Gallery again after
                                // granting it.
                                if (!PermissionUtils.hasRuntimePermission(
                                        requireContext(),
                                        123
                                    )
                                ) {
                                    PermissionUtils.requestPermissionForCode(
                                        requireActivity(),
                                        123
                                    )
                                    return
                                }
                                val intent =
                                    NoteAttachment.createMediaPickerIntent(requireActivity())
                                // A null intent from createMediaPickerIntent means nothing is
                                // launched and no feedback is shown.
                                if (intent != null) {
                                    activityResultLauncher.launch(intent)
                                }
                            } else if (id == StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_action_attachments_file_explorer
                                )
                            ) {
                                // The same request-and-return flow as for the gallery, but with
                                // its own permission code for the file explorer.
                                if (!PermissionUtils.hasRuntimePermission(
                                        requireContext(),
                                        101
                                    )
                                ) {
                                    PermissionUtils.requestPermissionForCode(
                                        requireActivity(),
                                        101
                                    )
                                    return
                                }
                                val intent =
                                    NoteAttachment.createFilePickerIntent(requireActivity())
                                if (intent != null) {
                                    activityResultLauncher.launch(intent)
                                }
                            } else if (id == signature) {
                                showSignaturePad()
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.trackException(e)
                        }
                    }
                })
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Shows the unfiltered list from the view model; searchAttachments uses it for an empty query.
     */
    fun showAttachments() {
        val attachments = attachmentsViewModel?.attachmentList?.value
        showAttachmentList(attachments)
    }

    /**
     * Runs in onViewCreated, so both LiveData observers are tied to the view lifecycle and are
     * re-registered when the view is recreated.
     */
    private fun setupListeners() {
        binding?.bottomLay?.setOnClickListener { showAddAttachmentDialog() }

        binding?.save?.setOnClickListener {
            validateAttachments()
        }
        // Only the keys of the posted map are used; each is treated as a file path and added off
        // the main thread by addFilesAsync.
        attachmentsViewModel?.filterOptions?.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                addFilesAsync(result)
                // Reset to avoid duplicate processing
                attachmentsViewModel?.filterOptions?.value = null
            }
        }

        // A false result restores the form; a true one closes the screen (see onRecordAddResult).
        attachmentsViewModel?.completed?.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                onRecordAddResult(result)
                // Reset to avoid duplicate processing
                attachmentsViewModel?.completed?.value = null
            }
        }
    }

    /**
     * Any non-blank query keeps the expanded search box shown. With an empty query the count title
     * comes back and the search box collapses. In both cases the count title is recomputed.
     */
    fun updateSearchVisibility() {
        try {
            if (binding!!.searchField.getText().toString().trim()
                    .length > 0
            ) {
                binding?.attachmentCount?.visibility = View.GONE
                binding?.searchLay?.visibility = View.VISIBLE
                binding?.clearSearch?.visibility = View.VISIBLE
                binding!!.searchAttachmentsLay.visibility = View.VISIBLE
            } else {
                binding?.attachmentCount?.visibility = View.VISIBLE
                binding?.searchLay?.visibility = View.GONE
                binding!!.searchAttachmentsLay.visibility = View.VISIBLE
                binding!!.searchAttachmentsLay.visibility = View.VISIBLE
            }
            updateTitleCount()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * On failure it undoes the hiding done by validateAttachments (loading off, list, search bar
     * and bottom bar back) so the user can retry. On success it sets hasPendingChanges for the
     * caller and leaves via the back press.
     */
    fun onRecordAddResult(result: Boolean) {
        try {
            if (!result) {
                Toast.makeText(
                    context, StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_record_add_error,
                        FSM.applicationInstance.resources
                            .getString(R.string.common_text_attachments)
                    ), Toast.LENGTH_SHORT
                ).show()
                binding!!.loading.visibility = View.GONE
                binding!!.bottomLay.visibility = View.VISIBLE
                binding!!.attachmentsFlex.visibility = View.VISIBLE
                binding!!.searchAttachmentsLay.visibility = View.VISIBLE
            } else {
                attachmentsViewModel?.hasPendingChanges = true
                Toast.makeText(
                    context, StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_record_add_success,
                        FSM.applicationInstance.resources
                            .getString(R.string.common_text_attachments)
                    ), Toast.LENGTH_SHORT
                ).show()
                requireActivity().onBackPressed()
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Requires the host to be an FsmBaseActivity and still alive, because the dialog anchors on
     * its content view and its file-attach button uses that activity's registerIntentCallback.
     */
    fun showSignaturePad() {
        try {
            val activity = this.activity as? FsmBaseActivity ?: return
            if (!this.isAdded || activity.isFinishing() || activity.isDestroyed()) return
            val contentView = activity.findViewById<View?>(android.R.id.content) ?: return

            val dialog = SignaturePadBottomDialog(
                activity,
                null,
                contentView
            )
            dialog.bindFormData(null, null, null)
            dialog.setFileAttachListener { onFileAttach -> launchFilePicker(activity, onFileAttach) }
            dialog.setSaveListener(object : SignaturePadBottomDialog.SaveListener {
                override fun onSave(signatureBitmap: Bitmap, fileName: String?) {
                    try {
                        // The save callback can arrive after the fragment was removed; in that
                        // case it returns early, before any file is written.
                        if (!this@CreateAttachmentsFragment.isAdded) return
                        FileUtils.ensureDirectory(FileUtils.imagesDir)

                        // Every character outside letters, digits, dot, underscore and hyphen
                        // becomes "_". For example " My Sign! " trims to "My Sign!" and becomes
                        // "My_Sign_"; a name that is empty after trimming falls back to "Sign".
                        val baseName: String? = if (fileName != null) {
                            fileName.trim()
                                .replace("[^A-Za-z0-9._-]".toRegex(), "_")
                        } else {
                            "Sign"
                        }
                        val safeName = if (baseName!!.isEmpty()) "Sign" else baseName
                        var fullName = "$safeName.png"
                        val imagesDir = FileUtils.imagesDir
                        var counter = 1
                        // Probes for a free name. If "My_Sign_.png" exists it tries
                        // "My_Sign__(1).png", then "My_Sign__(2).png", and so on, so an existing
                        // image is never overwritten.
                        while (File(imagesDir, fullName).exists()) {
                            fullName = "$safeName" + "_" + "($counter)" + ".png"
                            counter++
                        }

                        val file = File(imagesDir, fullName)
                        FileUtils.saveBitmap(signatureBitmap, file)

                        // Only a non-empty file that was actually written is added; a failed save
                        // adds nothing and shows no message.
                        if (file.exists() && file.length() > 0) {
                            addFile(file, fullName)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.trackException(e)
                    }
                }

                override fun onDismiss() {}
            })
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * The secondary colour covers only the count part. If the title has 11 characters, the span
     * starts at index 12, after the space, and runs to the end of the "(...)" text. When the list
     * is null, the string "0" is passed to the format in place of a size.
     */
    fun updateTitleCount() {
        try {
            val title = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_text_attachments
            )
            val countText =
                "(" + StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_text_files_count,
                    (attachmentsViewModel?.attachmentList?.value?.size ?: "0")
                ) + ")"
            val titleCountSpanString = SpannableString("$title $countText")
            val color = ForegroundColorSpan(
                ContextCompat.getColor(
                    FSM.applicationInstance,
                    R.color.secondary_color
                )
            )
            titleCountSpanString.setSpan(
                color,
                title.length + 1,
                title.length + 1 + countText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding?.attachmentCount?.text = titleCountSpanString
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Runs on a new plain thread, not on the executor, so these adds are not serialized with
     * launcher batches; addFile moves UI work back onto the main thread itself.
     */
    fun addFilesAsync(filesData: LinkedHashMap<String, String>) {
        Thread(Runnable { this.addFiles(filesData) }).start()
    }

    /**
     * Only the keys are read, as absolute paths. The display name is the last path segment, so
     * "/x/y/photo.jpg" is added as "photo.jpg".
     */
    private fun addFiles(filesData: LinkedHashMap<String, String>?) {
        try {
            if (filesData != null && filesData.size > 0) {
                for (singleFile in filesData.keys) {
                    val file = File(singleFile)
                    addFile(file, file.name)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * The creator email, id and name are read from stored preferences and decrypted with AesUtils.
     * A null parentId in the view model makes the !! throw, which is caught, so null is returned
     * and addFile skips the file.
     */
    fun createAttachment(file: File): Attachment? {
        try {
            val createdByEmail = AesUtils.decryptFromJson(
                Pref.getString(
                    "USER_EMAIL",
                    ""
                )
            )
            val createdById = AesUtils.decryptFromJson(
                Pref.getString(
                    "USER_ID",
                    ""
                )
            )
            val createdByName = AesUtils.decryptFromJson(
                Pref.getString(
                    "USER_NAME",
                    ""
                )
            )
            val createdBy = CreatedBy(createdByEmail, createdById, createdByName)
            val createdTimeAndDate = DateUtils.formatDateTimeWithOffset(Date())
            val fileName = file.name
            val parentId = ParentId(
                attachmentsViewModel?.parentId!!,
                attachmentsViewModel?.parentType, attachmentsViewModel?.moduleId
            )
            // The size is stored as the byte count in text form, for example "2048";
            // validateAttachments parses it back to check the limit.
            val size = (file.length().toString() + "")
            // A random local id; the adapter uses it to find the item's position in
            // findPositionById.
            val attachmentId: String? = LineItemTaxUtil.generateRandomId().toString()

            val createdAttachment = Attachment(
                "",
                true,
                false,
                "",
                null,
                attachmentsViewModel?.moduleId,
                "",
                createdBy,
                createdTimeAndDate,
                fileName, null, null, null, null, parentId, size, attachmentId
            )
            // isLocal and localPath mark this record as backed by a file on the device rather than
            // a server copy.
            createdAttachment.isLocal = true

            createdAttachment.localPath = file.absolutePath
            return createdAttachment
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
        return null
    }

    /**
     * Runs on the executor thread via processPickedFiles. It copies the URI content into
     * FileUtils.imagesDir and then hands the copy to addFile.
     */
    fun addAttachmentFromUri(uri: Uri?) {
        try {
            // Keeps only the last path segment after either kind of slash, so a provider name such
            // as "a/b\c.pdf" becomes "c.pdf". Null, empty, "." and ".." are rejected below, so the
            // file is created only in the images folder.
            var fileName =
                MediaTypeChecker.getFileName(uri, requireContext())
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
            if (fileName == null || fileName.isEmpty() || fileName == "." || fileName == "..") {
                showErrorToast(R.string.note_info_attachment_add_error)
                return
            }

            val targetFile = File(FileUtils.imagesDir, fileName)

            // A name clash is resolved once by adding the current time in milliseconds:
            // "report.pdf" becomes "report_123456.pdf". A name with no dot, such as "notes",
            // becomes "notes_123456" with no extension.
            if (targetFile.exists()) {
                val uniqueId = System.currentTimeMillis().toString()
                val name = fileName.substringBeforeLast(".")
                val ext = fileName.substringAfterLast(".")
                fileName = if (fileName.contains(".")) name + "_" + uniqueId + "." + ext else name + "_" + uniqueId
            }

            val file = MediaTypeChecker.copyUriToFile(
                requireContext(), uri!!, fileName
            )
            // A null result from copyUriToFile shows the generic add-error toast; errors are shown
            // through showErrorToast, because this code may run off the main thread.
            if (file != null) addFile(file, fileName)
            else showErrorToast(R.string.note_info_attachment_add_error)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * An empty or null list switches to the empty-state view. Otherwise the adapter is reattached
     * after submitList and the save button is refreshed. The loading indicator is hidden in both
     * cases.
     */
    fun showAttachmentList(attachments: List<Attachment>?) {
        try {
            if (attachments == null || attachments.isEmpty()) {
                binding!!.attachmentsFlex.visibility = View.GONE
                binding!!.emptyLay.root.visibility = View.VISIBLE
                EmptyStateView(
                    "Attachments",
                    binding!!.emptyLay,
                    "EmptyPage",
                    requireActivity()
                )
            } else {
                attachmentsAdapter?.submitList(attachments)
                binding!!.attachmentsFlex.adapter = attachmentsAdapter
                binding!!.attachmentsFlex.visibility = View.VISIBLE
                binding!!.emptyLay.root.visibility = View.GONE
                updateAddButtonState()
            }
            binding!!.loading.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Returns true once the file passes the size check, even if createAttachment then yields null.
     * Size is bytes/1024/1024, so 5,242,880 bytes is 5.0 MB and is compared with
     * getMaxFileSizeMb().
     */
    fun addFile(file: File, fileName: String): Boolean {
        try {
            if (file.exists()) {
                var fileSize = (file.length() / 1024.0).toFloat() / 1024
                val maxSize: Int = MediaTypeChecker.getMaxFileSizeMb()
                if (fileSize <= maxSize) {
                    val attachment = createAttachment(file)
                    if (attachment != null) {
                        // addFile is called from background threads (executor, plain threads), so
                        // the list mutation and UI refresh are pushed to the UI thread.
                        requireActivity().runOnUiThread { this.appendAttachment(attachment) }
                    }
                    return true
                } else {
                    // An oversized file is reported on the main looper and then passed to
                    // FileUtils.deleteFile, including paths that came in through filterOptions.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(Runnable {
                        this.showFileTooLargeError(
                            fileName,
                            fileSize,
                            maxSize
                        )
                    })
                    FileUtils.deleteFile(file)
                }
            } else showErrorToast(R.string.note_info_attachment_add_error)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
        return false
    }

    /**
     * Appends to the existing list object when there is one, then assigns it back to
     * attachmentList so observers fire, and then redraws the list and the count.
     */
    private fun appendAttachment(attachment: Attachment) {
        val attachments =
            if (attachmentsViewModel?.attachmentList?.value == null)
                ArrayList<Attachment>()
            else attachmentsViewModel?.attachmentList?.value!!
        attachments.add(attachment)
        attachmentsViewModel?.attachmentList?.value = attachments
        showAttachmentList(attachmentsViewModel?.attachmentList?.value)
        updateTitleCount()
    }

    /**
     * The save button stays dimmed to half alpha and disabled while the view model's list is null
     * or empty.
     */
    fun updateAddButtonState() {
        try {
            val isEnabled =
                !(attachmentsViewModel?.attachmentList?.value.isNullOrEmpty())
            binding?.save?.isEnabled = isEnabled
            binding?.save?.setAlpha(if (isEnabled) 1.0f else 0.5f)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Run once from onViewCreated: it applies whatever text the search field holds, usually empty
     * on first open, which shows the full list.
     */
    private fun refreshSearchState() {
        try {
            binding!!.emptyLay.root.visibility = View.GONE
            searchAttachments(binding!!.searchField.getText().toString().trim())
            updateSearchVisibility()
            updateAddButtonState()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Shows the loading indicator and hides the list before searching; showAttachmentList or
     * showSearchResults hides the loader again.
     */
    fun resetSearchView() {
        try {
            binding?.emptyLay?.root?.visibility = View.GONE
            binding!!.loading.visibility = View.VISIBLE
            binding!!.attachmentsFlex.visibility = View.GONE
            searchAttachments(binding!!.searchField.getText().toString().trim())
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Only acts when the touch's raw coordinates fall outside the search field's visible
     * rectangle; a touch inside the field keeps focus and the keyboard.
     */
    fun onTouchOutsideSearch(ev: MotionEvent) {
        try {
            val outRect = Rect()
            binding?.searchField?.getGlobalVisibleRect(outRect)

            if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                binding?.searchField?.clearFocus()
                updateSearchVisibility()
                requireActivity().hideKeyboard()
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * A non-empty query is filtered on a new thread and the result is posted back through
     * activity?.runOnUiThread, so nothing is shown if the fragment has been detached meanwhile. A
     * null query throws at query!! and is caught.
     */
    fun searchAttachments(query: String?) {
        try {
            if (query!!.length > 0) Thread(Runnable {
                val searchResult = this.filterAttachments(query)
                activity?.runOnUiThread { this.showSearchResults(searchResult) }
            }).start()
            else showAttachments()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * An empty result shows the search-specific empty state ("SearchEmptyPage"), unlike the
     * "EmptyPage" used for an empty list.
     */
    private fun showSearchResults(searchResult: ArrayList<Attachment>) {
        if (!searchResult.isEmpty()) {
            attachmentsAdapter?.submitList(searchResult)
            binding!!.attachmentsFlex.adapter = attachmentsAdapter
            binding!!.loading.visibility = View.GONE
            binding!!.attachmentsFlex.visibility = View.VISIBLE
        } else {
            binding!!.loading.visibility = View.GONE
            binding!!.attachmentsFlex.visibility = View.GONE
            binding!!.emptyLay.root.visibility = View.VISIBLE
            EmptyStateView(
                "Attachments",
                binding!!.emptyLay,
                "SearchEmptyPage",
                requireActivity()
            )
        }
    }

    /**
     * The match is a case-insensitive substring test in the default locale, so "IMG" matches
     * "img_01.jpg". Attachments with a null fileName never match. Errors return whatever was
     * collected, normally an empty list.
     */
    fun filterAttachments(query: String?): ArrayList<Attachment> {
        val searchResults: ArrayList<Attachment> = ArrayList<Attachment>()
        try {
            val attachments = attachmentsViewModel?.attachmentList?.value
            if (attachments != null) {
                val result = attachments
                    .filter { attachment: Attachment ->
                        attachment.fileName != null && attachment.fileName!!
                            .lowercase(Locale.getDefault())
                            .contains(query!!.lowercase(Locale.getDefault()))
                    }
                searchResults.addAll(result)
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
        return searchResults
    }

    /**
     * updateActionState runs on every resume, so the module flag is set to false again whenever
     * this screen comes back into view.
     */
    override fun onResume() {
        super.onResume()
        updateActionState()
    }

    /**
     * Each module id maps to one flag on its detail view model. Crews, Tasks, Reminders and
     * Equipments all share the GarroTorViewModel flag, so they behave alike. Unknown ids do
     * nothing, and a missing view model throws at !!, which is caught.
     */
    fun updateActionState() {
        try {
            when (attachmentsViewModel?.moduleId) {
                "Contacts" -> {
                    contactsViewModel!!.attachmentsVisible.value = false
                }

                "Work_Orders" -> {
                    workOrdersViewModel!!.attachmentsTabVisible.value = false
                }

                "Crews", "Tasks", "Reminders" -> {
                    remindersViewModel!!.attachmentsSelected.value = false
                }

                "Service_Appointments" -> {
                    serviceAppointmentsViewModel!!.readOnly.value = false
                }

                "Accounts" -> {
                    accountsViewModel!!.attachmentsVisible.value = false
                }

                "Products" -> {
                    productsViewModel!!.attachmentsVisible.value = false
                }

                "Requests" -> {
                    requestsViewModel!!.attachmentsVisible.value = false
                }

                "Assets" -> {
                    assetsViewModel!!.attachmentsVisible.value = false
                }

                "Estimates" -> {
                    estimatesViewModel!!.attachmentTabResult.value = false
                }

                "Equipments" -> {
                    remindersViewModel!!.attachmentsSelected.value = false
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Insets are applied first. Then the observers and search handlers are wired, and only after
     * that refreshSearchState renders the list, so the first render already sees the listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                binding!!.displayLayout, binding!!.viewStatusBarSpacer, null,
                listOf<ViewGroup>(
                    binding!!.toolbar, binding!!.searchAttachmentsLay,
                    binding!!.attachmentsFlex
                ),
                listOf(binding!!.bottomLay),
                null
            )
        } catch (ex: Exception) {
            ZennonixTracker.trackException(ex)
        }

        setupListeners()
        setupSearchListeners()
        refreshSearchState()
    }

    fun setupSearchListeners() {
        try {
            // These handler and runnable locals are captured by the text watcher, so every
            // keystroke reuses the same pending callback.
            val typeWiseDelayer = Handler(Looper.getMainLooper())
            val DELAY: Long = 400
            val filterRunnable = Runnable { this.resetSearchView() }

            binding?.searchField?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                binding?.searchLay?.background = if (hasFocus)
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_field_selected
                    )
                else
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_field_no_select
                    )
            }
            // Tapping the count title swaps it for the search box and widens the box from 0 to the
            // parent width minus its start and end margins over 300 ms. For example, a 1000 px
            // parent with 16 px margins gives 968 px.
            binding!!.attachmentCount.setOnClickListener { v: View? ->
                try {
                    binding!!.attachmentCount.visibility = View.GONE
                    binding!!.searchLay.visibility = View.VISIBLE

                    val layoutParams = binding!!.searchLay.layoutParams
                    layoutParams.width = 0

                    val parentWidth = binding!!.searchAttachmentsLay.width
                    val margin = if (layoutParams is ViewGroup.MarginLayoutParams)
                        layoutParams.marginStart
                    else
                        0
                    val targetWidth = parentWidth - margin - (if (layoutParams is ViewGroup.MarginLayoutParams)
                        layoutParams.marginEnd
                    else
                        0)

                    val animator = ValueAnimator.ofInt(0, targetWidth)
                    animator.addUpdateListener { animation: ValueAnimator? ->
                        val lp = binding!!.searchLay.layoutParams
                        lp.width = (animation!!.animatedValue as Int)
                        binding!!.searchLay.setLayoutParams(lp)
                        binding?.searchLay?.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.edit_field_selected
                            )
                    }
                    animator.setDuration(300)
                    animator.start()

                    // The soft keyboard is shown as soon as the animation starts, so the user can
                    // type while the box is still opening.
                    binding!!.searchField.requestFocus()
                    val imm =
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm!!.showSoftInput(binding!!.searchField, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
            }

            // Collapses the box from its current width to 0 over 300 ms and swaps back to the
            // count title at the end. Clearing the text at once also triggers the debounced reset,
            // which shows the full list again.
            binding!!.clearSearch.setOnClickListener { v: View? ->
                try {
                    val initialWidth = binding!!.searchLay.width
                    val animator = ValueAnimator.ofInt(initialWidth, 0)
                    animator.addUpdateListener { animation: ValueAnimator? ->
                        val lp = binding!!.searchLay.layoutParams
                        lp.width = (animation!!.animatedValue as Int)
                        binding!!.searchLay.setLayoutParams(lp)
                    }
                    animator.setDuration(300)
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding!!.searchLay.visibility = View.GONE
                            binding!!.attachmentCount.visibility = View.VISIBLE
                        }
                    })
                    animator.start()
                    binding?.searchField?.text?.clear()
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
            }

            binding!!.searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // The clear button is visible only while the field has text.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    binding!!.clearSearch.visibility =
                        if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // Debounce: each edit cancels the pending reset and schedules it 400 ms later, so
                // typing "abc" quickly runs resetSearchView only once, about 400 ms after the "c".
                override fun afterTextChanged(s: Editable?) {
                    typeWiseDelayer.removeCallbacks(filterRunnable)
                    typeWiseDelayer.postDelayed(filterRunnable, DELAY)
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Makes the fragment's toolbar the activity's action bar when the host is an
     * AppCompatActivity. Its navigation click goes through navigateUp, the same back press used
     * after a successful save.
     */
    private fun setupToolbar() {
        val activity = getActivity() as? AppCompatActivity
        if (activity != null) {
            activity.setSupportActionBar(binding?.toolbar)
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
            }
        }
        binding?.toolbar?.setNavigationOnClickListener { navigateUp() }
    }

    private fun navigateUp() {
        requireActivity().onBackPressed()
    }

    /**
     * Opens a blocking loading dialog on the main thread and then queues the intent on the
     * single-thread executor. Any failure here dismisses the dialog and shows the generic add
     * error.
     */
    fun startFileProcessing(data: Intent?) {
        try {
            if (data != null && getContext() != null) {
                // Show a progress dialog while the picked files are processed
                progressDialog = LoadingDialogs.showLoadingDialog(
                    requireContext(), layoutInflater, StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_info_uploading
                    )
                )

                executor.execute(Runnable { this.processPickedFiles(data) })
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
            hideProgress()
            showErrorToast(R.string.note_info_attachment_add_error)
        }
    }

    /**
     * A single pick arrives as getData; a multi-select arrives as getClipData, and each item is
     * copied in order. When both are present, only getData is used.
     */
    private fun processPickedFiles(data: Intent) {
        isProcessingFiles = true
        if (data.getData() != null) addAttachmentFromUri(data.getData())
        else if (data.getClipData() != null) {
            var i = 0
            val len: Int = data.getClipData()!!.getItemCount()
            while (i < len) {
                addAttachmentFromUri(data.getClipData()!!.getItemAt(i).uri)
                i++
            }
        }
        // The flag is cleared and the dialog dismissed only after every item has been handled;
        // addAttachmentFromUri catches its own errors, so one bad item does not stop the rest.
        isProcessingFiles = false
        hideProgress()
    }

    /**
     * Safe to call from the executor thread, since the dismissal is posted with runOnUiThread. If
     * the fragment is detached, requireActivity throws and the throw is only tracked.
     */
    fun hideProgress() {
        try {
            requireActivity().runOnUiThread {
                try {
                    LoadingDialogs.dismissDialog(progressDialog)
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * The string is resolved on the calling thread and the toast is posted to the main looper, so
     * background code can call this directly.
     */
    fun showErrorToast(@StringRes errorMessageId: Int) {
        val errorMsg = StringUtils.getStringValue(
            FSM.applicationInstance, errorMessageId
        )
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            Toast.makeText(
                context, errorMsg,
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     * Checks, in order: a batch still processing, an empty list, and any attachment over 150 MB.
     * Only when all pass does it hide the form and post refreshViewModel.
     */
    fun validateAttachments() {
        try {
            if (isProcessingFiles) {
                showErrorToast(R.string.note_info_files_compressing)
                return
            }
            if (attachmentsViewModel!!.attachmentList.value == null || attachmentsViewModel!!.attachmentList.value!!.size == 0) {
                showErrorToast(R.string.note_info_remove_attach_limit)
                return
            }
            var exceedSizeLimitAttachment: Attachment? = null
            for (attachment in attachmentsViewModel!!.attachmentList.getValue()!!) {
                // The stored byte count becomes KB; values of 1024 KB or less become 0. For
                // example, 209,715,200 bytes is 204,800 KB, which is 200 MB and trips the 150
                // limit, while a 500 KB file is treated as 0.
                var size =
                    if (attachment.size != null) attachment.size!!
                        .toDouble() / 1024
                    else 0.0
                // Only sizes above 1024 KB are converted to MB and checked against the limit
                size = if (size > 1024) size / 1024 else 0.0
                if (size > 150) {
                    exceedSizeLimitAttachment = attachment
                    break
                }
            }

            // Only the first file over the limit is named in the dialog, and nothing is saved
            // until the user deletes it.
            if (exceedSizeLimitAttachment != null) {
                DialogUtil.showInfoDialog(
                    requireActivity(), StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_limit_reached
                    ), StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_attachment_size_exceed_error_delete_it,
                        exceedSizeLimitAttachment.fileName, 150
                    ),
                    null
                )
            } else {
                // The form is hidden behind the loader; onRecordAddResult restores these views if
                // saving reports failure.
                binding!!.loading.visibility = View.VISIBLE
                binding!!.searchAttachmentsLay.visibility = View.GONE
                binding!!.attachmentsFlex.visibility = View.GONE
                binding!!.emptyLay.root.visibility = View.GONE
                binding!!.bottomLay.visibility = View.GONE
                val handler = Handler(Looper.getMainLooper())
                handler.post(Runnable { this.refreshViewModel() })
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    private fun initViewModel() {
        attachmentsViewModel = ViewModelProvider(requireActivity()).get<AttachmentsViewModel>(
            AttachmentsViewModel::class.java
        )
    }

    /**
     * Uses the moduleId already stored in the shared view model, so it must run after
     * initViewModel. Each detail view model is activity-scoped, so flags set later reach the host
     * screen.
     */
    private fun initModuleViewModel() {
        when (attachmentsViewModel?.moduleId) {
            "Accounts" -> accountsViewModel = ViewModelProvider(requireActivity()).get<CompanyDetailViewModel>(
                CompanyDetailViewModel::class.java
            )

            "Contacts" -> contactsViewModel = ViewModelProvider(requireActivity()).get<ContactsViewModel>(
                ContactsViewModel::class.java
            )

            "Products" -> productsViewModel =
                ViewModelProvider(requireActivity()).get<ProductDetailViewModel>(
                    ProductDetailViewModel::class.java
                )

            "Assets" -> assetsViewModel =
                ViewModelProvider(requireActivity()).get<AssetDetailViewModel>(
                    AssetDetailViewModel::class.java
                )

            "Work_Orders" -> workOrdersViewModel =
                ViewModelProvider(requireActivity()).get<WorkOrderDetailViewModel>(
                    WorkOrderDetailViewModel::class.java
                )

            "Service_Appointments" -> serviceAppointmentsViewModel =
                ViewModelProvider(requireActivity()).get<RalriLorViewModel>(
                    RalriLorViewModel::class.java
                )

            "Requests" -> requestsViewModel =
                ViewModelProvider(requireActivity()).get<RequestDetailViewModel>(
                    RequestDetailViewModel::class.java
                )

            "Estimates" -> estimatesViewModel =
                ViewModelProvider(requireActivity()).get<EstimateDetailViewModel>(
                    EstimateDetailViewModel::class.java
                )

            "Reminders", "Crews", "Equipments", "Tasks" -> remindersViewModel =
                ViewModelProvider(requireActivity()).get<GarroTorViewModel>(
                    GarroTorViewModel::class.java
                )

            else -> {}
        }
    }

    /**
     * Records the oversized file as a tracked exception with its size and the limit, then shows a
     * toast with the application context, so it still works if the fragment is detached.
     */
    private fun showFileTooLargeError(fileName: String?, fileSize: Float, maxSize: Int) {
        ZennonixTracker.trackException(
            Exception(
                " Size of the file " +
                        fileName + " is " + fileSize + " MB " +
                        "which exceeds the limit of " + maxSize + " MB"
            )
        )
        Toast.makeText(
            FSM.applicationInstance,
            java.lang.String.format(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.note_info_attachment_size_exceed_error
                ), fileName, maxSize
            ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Used by the signature pad's attach button. The result is delivered only when the fragment is
     * still added and the pick succeeded, and only the single data URI is passed on, so
     * multi-select clip data is ignored.
     */
    private fun launchFilePicker(
        activity: FsmBaseActivity,
        onFileAttach: (Uri) -> Unit,
    ) {
        val intent = NoteAttachment.createFileIntent(activity) ?: return
        activity.registerIntentCallback { result: ActivityResult ->
            if (isAdded && result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { onFileAttach(it) }
            }
        }.launch(intent)
    }
}
