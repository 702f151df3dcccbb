package com.zoho.platform.fsm.detailpage.notes

import analytics.ErrorTracker
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.application.FileProvider
import app.ui.binding2.NotesListBinding
import detail.DetailHelper
import events.SingleLiveEvent
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import app.notes.ActionListAdapter
import app.notes.KeyboardUtils
import app.notes.Note
import app.notes.NoteAttachment
import org.json.JSONObject
import searchfilter.SearchFilterList2
import uploads.AttachmentUploader
import viewmodel.NotesViewModel

class NotesListFragment : Fragment() {

    var viewModel: NotesViewModel? = null
    var detailHelper: DetailHelper? = null
    var attachmentUploader: AttachmentUploader? = null
    var module: String? = null
    var selectedAttachment: NoteAttachment? = null
    var recordId: String? = null
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    var binding: NotesListBinding? = null
    var mode = ""
    private var noteDetail: SearchFilterList2? = null
    var mainHandler = Handler(Looper.getMainLooper())
    lateinit var executor: ExecutorService

    val adapterListener: NotesListAdapter.AttachmentsAdapter.AttachmentClickListener =
        object : NotesListAdapter.AttachmentsAdapter.AttachmentClickListener {

            override fun onAttachmentClicked(
                attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
                name: String,
                attachment: NoteAttachment,
                fileDirectory: String,
            ) {
                onAttachmentAction(attachmentHolder, name, attachment, fileDirectory)
            }

            override fun onOpenNote(note: Note) {
                onOpenNoteCallback(note)
            }
        }

    private fun onAttachmentAction(
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        name: String,
        attachment: NoteAttachment,
        fileDirectory: String,
    ) = showAttachActionMenu(attachmentHolder, name, attachment, fileDirectory)

    private fun onAttachmentLoadedCallback(response: String?) {
        response?.let { addAttachment(it) }
    }

    private fun onOpenNoteCallback(note: Note) = openNote(note)

    private fun onResponseCallback(response: JSONObject?) {
        response?.let { updateNotesList(it) }
    }

    fun showAttachments(attachments: LinkedHashMap<String, NoteAttachment>?) {
        try {
            if (!attachments.isNullOrEmpty()) {
                binding!!.selectedImages.removeAllViews()
                val attachList: ArrayList<NoteAttachment> = arrayListOf()
                val iterator = attachments.entries.iterator().asSequence()
                iterator.forEach { attachList.add(it.value) }
                // Every attachment shares one placeholder Note whose id comes from the first
                // attachment. The list is non-empty on this branch, so index 0 is always present.
                val item = Note("")
                attachList[0].noteId?.let { item.id = it.toLong() }
                val adapter = NotesListAdapter.AttachmentsAdapter(item, attachList, adapterListener)
                adapter.setPreferPreview(true)
                binding!!.selectedImages.adapter = adapter
                binding!!.reportSelectedAttach.visibility = View.VISIBLE
                binding!!.divider.visibility = View.VISIBLE
                binding!!.saveAttach.visibility = View.VISIBLE
            } else {
                binding!!.reportSelectedAttach.visibility = View.GONE
                binding!!.divider.visibility = View.GONE
                // The save button stays visible while the uploader map is non-null and non-empty.
                // A null map counts as empty.
                if (!(attachmentUploader?.attachmentMapLiveData?.value
                        ?.isNullOrEmpty() ?: true)
                ) {
                    binding!!.saveAttach.visibility = View.VISIBLE
                } else {
                    binding!!.saveAttach.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    fun addAttachment(attachmentCount: String?) {
        // A null count is ignored, and the loading dialog stays open.
        attachmentCount ?: return
        try {
            dismissLoadingDialog()

            // The match is case-insensitive, so "FALSE" also counts as a failure.
            if (attachmentCount.equals("false", ignoreCase = true)) {
                val error = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_record_add_error,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_attachments,
                    ),
                )
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            } else {
                val size = attachmentCount.toDouble()
                // A result of "false" means the attachment could not be read. Anything else is
                // parsed as a byte count, and text that is not a number throws into the catch
                // below. The size is converted to MB and must be strictly below the limit. For
                // example, 5242880 bytes is 5.0 MB, which is rejected when the limit is 5.
                if (maxAttachmentSizeMb() > size / 1024 / 1024) {
                    var existingAttachments = viewModel!!.attachmentsByName.value
                    if (existingAttachments == null) {
                        existingAttachments = LinkedHashMap()
                        existingAttachments[selectedAttachment!!.id.toString()] =
                            selectedAttachment!!
                        (viewModel!!.attachmentsByName as SingleLiveEvent<LinkedHashMap<String, NoteAttachment>>)
                            .value = existingAttachments
                    } else {
                        // Entries are keyed by the attachment id, so picking the same attachment
                        // again replaces its entry. The same map is assigned back so observers of
                        // attachmentsByName fire again.
                        existingAttachments[selectedAttachment!!.id.toString()] =
                            selectedAttachment!!
                        (viewModel!!.attachmentsByName as SingleLiveEvent<LinkedHashMap<String, NoteAttachment>>)
                            .value = existingAttachments
                    }
                } else {
                    Toast.makeText(
                        context,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.report_info_attach_size_exceed_files,
                            maxAttachmentSizeMb(),
                        ),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            // addAttachment returns early on null, so clearing this keeps a result from being
            // handled twice. It is skipped when parsing throws.
            attachmentUploader!!.notesFileSizeLiveData.value = null
        } catch (ex: Exception) {
            ErrorTracker.ERROR_LOGGER.e(ex)
        }
    }

    /**
     * Exact, case-sensitive match against the two report mode strings.
     */
    val isReportMode: Boolean
        get() = mode == "Report Create" || mode == "Report Edit"

    fun previewAttachment(attachment: NoteAttachment, displayName: String) {
        // Compression applies only to attachments that are online, not yet synced, and not
        // excluded by the activity's compression setting.
        val shouldCompress =
            attachment.isOnline && attachment.isNotSynced && !isCompressionDisabled(requireActivity())

        // Posted to the main looper so the preview is shown on the UI thread, even if this is
        // called from a background thread.
        mainHandler.post {
            showAttachmentPreview(this, attachment, displayName, shouldCompress)
        }
    }

    fun showAttachmentMenu(
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        displayName: String,
    ) {
        try {
            val popup = ListPopupWindow(requireActivity())
            // The width is in pixels, so its on-screen size changes with screen density.
            popup.setWidth(400)
            val options = arrayListOf<String>()
            options.add(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_delete,
                ),
            )

            popup.setOnItemClickListener { parent, view, position, id ->
                onAttachmentMenuItemClick(popup, this, displayName, parent, view, position, id)
            }

            // Attach popup
            popup.setAnchorView(attachmentHolder.binding.root)
            popup.setDropDownGravity(8388613)

            // Set adapter
            popup.setAdapter(
                ActionListAdapter(
                    requireActivity(),
                    options,
                    R.layout.sheet_action_popup,
                ),
            )

            popup.show()
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    fun openFile(output: File) {
        try {
            if (!output.exists()) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_attachment_preview_error,
                    ),
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }

            val uri = FileProvider.getFileOpenIntent(requireContext(), output)

            val activities = FSM.applicationInstance
                .packageManager
                .queryIntentActivities(uri, PackageManager.GET_RESOLVED_FILTER)

            // With no app to open it, the file is refused unless its name ends in "apk"
            // (case-insensitive). Those files still go on to the chooser.
            if (activities.isEmpty() &&
                !output.name.lowercase(Locale.getDefault()).endsWith("apk")
            ) {
                val error = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.note_info_no_supported_applications_found_to_open,
                )
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                return
            }

            val finalIntent = FileProvider.createChooserIntent(uri, output.name)

            FSM.applicationInstance.startActivity(finalIntent)
        } catch (e: Exception) {
            // Any failure while resolving or launching falls back to the same message shown when
            // no app is found.
            val error = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_no_supported_applications_found_to_open,
            )
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    fun showAttachmentOptionsMenu(
        note: Note,
        attachmentHolder: NotesListAdapter.AttachmentsAdapter.AttachmentViewHolder,
        attachment: NoteAttachment,
        position: Int,
    ) {
        try {
            // The menu icon switches to its selected look before the popup opens, and the dismiss
            // handler receives the holder.
            attachmentHolder.binding.menuIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    requireActivity().resources,
                    R.drawable.menu_selected_icon,
                    null,
                ),
            )

            val popup = ListPopupWindow(requireActivity())
            popup.setWidth(400)
            val popUpItems = arrayListOf<String>()
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_save),
            )
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_preview),
            )
            popUpItems.add(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_delete,
                ),
            )
            popUpItems.add(
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_details),
            )
            // position is the attachment's place in the list, while pos is the clicked menu row.
            // pos is read against popUpItems, so the item order above matters.
            popup.setOnItemClickListener { parent, view, pos, id ->
                onAttachmentActionMenuItemClick(
                    popUpItems,
                    this,
                    note,
                    attachment,
                    position,
                    popup,
                    parent,
                    view,
                    pos,
                    id,
                )
            }

            // Attach popup
            popup.setAnchorView(attachmentHolder.binding.menuIcon)
            popup.setDropDownGravity(Gravity.END)

            // Set adapter
            popup.setAdapter(
                ActionListAdapter(requireActivity(), popUpItems, R.layout.sheet_action_popup),
            )

            popup.setOnDismissListener { onAttachmentMenuDismissed(attachmentHolder, this@NotesListFragment) }

            popup.show()
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    fun handleTouchOutside(event: MotionEvent) {
        try {
            if (isAdded && getActivity() != null) {
                val outRect = Rect()
                binding?.searchLay?.getGlobalVisibleRect(outRect)
                // When searchLay is null the rectangle stays empty, so every touch counts as
                // outside.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    binding?.searchLay?.clearFocus()
                    binding?.swipeRefreshLayout?.let {
                        // The keyboard is hidden through swipeRefreshLayout, and only when that
                        // view exists.
                        getActivity()?.let { itt -> KeyboardUtils.hideKeyboardFromView(itt, it) }
                    }
                }
            }
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    fun handleActivityResult(result: ActivityResult) {
        try {
            // Every result other than RESULT_OK, including a cancel, shows the no-activity
            // message.
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val uri: Uri? = it.data
                    if (uri == null) {
                        Toast.makeText(
                            activity,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_download_failed,
                            ),
                            Toast.LENGTH_LONG,
                        ).show()
                    } else {
                        // Writes the attachment last stored in the view model to the location the
                        // user picked.
                        downloadAttachment(viewModel!!.downloadedAttachment, uri)
                    }
                }
            } else {
                Toast.makeText(
                    activity,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_no_activity_found,
                    ),
                    Toast.LENGTH_LONG,
                ).show()
            }
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    fun openNoteDetail(position: Int, note: Note) {
        try {
            // The selection is stored before the detail fragment is created, so the note itself is
            // never put in the bundle.
            viewModel!!.noteSelection.value = note
            val bundle = Bundle()
            // Key names must match what NoteDetailFragment reads.
            bundle.putString("Module", viewModel!!.parentModule)
            bundle.putString("id", viewModel!!.parentId)
            bundle.putInt("position", position)
            val fragment = NoteDetailFragment()
            fragment.arguments = bundle
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            // Apply custom animation to enter and exit
            transaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right,
            )
                .replace(R.id.detail_page, fragment)
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private suspend fun getNotesSearchFilters(
        parentModule: String,
        filterApplied: Boolean?,
    ): SearchFilterList2 {
        // The filters are fetched once and cached in noteDetail. A cached list has its selections
        // reset only when filterApplied is exactly false; null leaves them unchanged. A fresh
        // fetch ignores filterApplied.
        return noteDetail?.apply { if (filterApplied == false) this.forEach { it.resetSelection() } }
            ?: run {
                fetchSearchFilters(parentModule, "Notes")
                    .apply { noteDetail = this }
            }
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance of this fragment.
         */
        var alertDialog: AlertDialog? = null

        /**
         * Reloads the notes and fires the refresh event.
         */
        private fun NotesListFragment.reloadAllNotes() {
            viewModel!!.loadNotes()
            viewModel?.refreshTrigger?.call()
        }

        /**
         * Reloads the notes and fires the refresh event.
         */
        private fun NotesListFragment.reloadNotes3() {
            viewModel!!.loadNotes()
            viewModel?.refreshTrigger?.call()
        }
    }
}
