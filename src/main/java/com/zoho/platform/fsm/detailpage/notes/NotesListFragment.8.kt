package com.zoho.platform.fsm.detailpage.notes

import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import asset.AssetDetailViewModel
import app.ui.binding2.NoteDetailBottomSheetBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import logging.AppLogger
import app.notes.DataFormatter
import app.notes.DateUtils2
import app.notes.Note
import app.notes.NoteAttachment
import app.notes.Pref
import org.json.JSONObject
import app.strings.ModulesSingleton
import app.util.AesUtils

class NotesListFragment : Fragment() {
    private var assetsViewModel: AssetDetailViewModel? = null

    companion object {

        /**
         * Bottom sheet showing either a note's details or a file attachment's details:
         * File Name, Size (MB/KB), Module, Created Time, Created By; Type derived from extension.
         */
        class DetailsBottomDialog(val activity: FragmentActivity, isFileAttachment: Boolean) {

            /**
             * The dialog is created outside the try, so a failure here reaches the caller.
             * Failures while inflating are only logged.
             */
            private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
            private var binding: NoteDetailBottomSheetBinding? = null
            /**
             * If inflation fails, binding stays null. Every later show method then throws at
             * binding!!, logs it and never opens the sheet.
             */
            init {
                try {
                    binding = NoteDetailBottomSheetBinding.inflate(activity.layoutInflater)
                    binding?.root?.isClickable = true
                    binding?.closeSheet?.visibility = View.GONE
                    // Only one section is shown, picked by the constructor flag. The
                    // show*Attachment methods fill fileDetails only, so build with
                    // isFileAttachment = true before calling them.
                    if (!isFileAttachment) {
                        binding!!.noteDetails.root.visibility = View.VISIBLE
                        binding!!.fileDetails.root.visibility = View.GONE
                        binding!!.head.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_note_details
                        )
                    } else {
                        binding!!.fileDetails.root.visibility = View.VISIBLE
                        binding!!.noteDetails.root.visibility = View.GONE
                        binding!!.head.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_action_details
                        )
                    }
                    binding?.let { dialog.setContentView(it.root) }
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            }

            fun showAttachment(attachment: Attachment) {
                try {
                    val name = attachment.fileName
                    binding!!.fileDetails.fileNameText.text = name

                    val sizeRaw = attachment.size
                    if (sizeRaw.isNullOrEmpty()) {
                        binding!!.fileDetails.sizeText.text = "0 KB"
                    } else {
                        // The raw size is in bytes: "3145728" gives 3072 KB, then 3.00 MB. Exactly
                        // 1024 KB stays "1024.00 KB".
                        val sizeKb = sizeRaw.toDouble() / 1024.0
                        if (sizeKb > 1024.0) {
                            val sizeMb = sizeKb / 1024.0
                            val fileSize = DataFormatter.formatNumberEnglish(sizeMb, 2)
                            binding!!.fileDetails.sizeText.text = "$fileSize MB"
                        } else {
                            val fileSize = DataFormatter.formatNumberEnglish(sizeKb, 2)
                            binding!!.fileDetails.sizeText.text = "$fileSize KB"
                        }
                    }

                    binding!!.fileDetails.moduleText.text = attachment.modifiedTime?.let { ModulesSingleton.getModuleName(it, false) } ?: "-"
                    binding!!.fileDetails.createdTimeText.text = attachment.createdTime?.let { DateUtils2.formatDateTime(it) } ?: "-"
                    binding!!.fileDetails.createdByText.text = attachment.createdBy?.name ?: "-"

                    // The text after the last dot is the extension: "report.pdf" gives "pdf". A
                    // name with no dot yields the whole name. An empty name leaves an empty array,
                    // so last() throws and the sheet is not shown.
                    val extension = name?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    showAttachmentType(extension?.last())

                    dialog.show()
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            }

            fun showFileAttachment(attachment: NoteAttachment, parentNote: Note?) {
                try {
                    binding!!.fileDetails.fileNameText.text = attachment.fileName
                    // "attachment.size" is counted in bytes here: 1536 becomes 1.50 KB.
                    val sizeKb = attachment.size / 1024.0
                    if (sizeKb > 1024.0) {
                        val fileSizeInMb: Double = sizeKb / 1024.0
                        binding!!.fileDetails.sizeText.text =
                            DataFormatter.formatNumberEnglish(fileSizeInMb, 2) + " MB"
                    } else {
                        binding!!.fileDetails.sizeText.text =
                            DataFormatter.formatNumberEnglish(sizeKb, 2) + " KB"
                    }
                    binding!!.fileDetails.moduleText.text = parentNote?.parentModule?.let {
                        ModulesSingleton.getModuleName(
                            it, false
                        )
                    }
                    // Kotlin's nullable equals returns false for a null id, so a null creator
                    // takes the else branch and shows an empty label.
                    val creatorID: String? = attachment.createdBy.id
                    // No creator from the SDK: fall back to the stored user name
                    if (creatorID.equals("SDK_NULL", true)) {
                        val useProfile: String? = Pref.getString3("USER_NAME", "")
                        // The stored user name is decrypted before display.
                        val creatorName = AesUtils.decryptFromJson(useProfile)
                        binding!!.fileDetails.createdByText.text = creatorName
                    } else {
                        binding!!.fileDetails.createdByText.text = creatorID
                    }

                    val value: String? = attachment.createdTime
                    if (value != null && value.length > 0) {
                        binding!!.fileDetails.createdTimeText.text = DateUtils2.formatDateTime(value)
                    } else {
                        binding!!.fileDetails.createdTimeText.text = "-"
                    }

                    // A null fileExtension throws here. The catch logs it, and the sheet stays
                    // closed even though the earlier fields were filled.
                    var extension: String = attachment.fileExtension!!
                    // For an empty extension, fall back to the part of the file name after the
                    // last dot. Trailing empty pieces are dropped, so "a." gives "a".
                    if (extension.length == 0) {
                        val parts = attachment.fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        extension = parts[parts.size - 1]
                    }

                    showAttachmentType(extension)
                    dialog.show()
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            }

            fun showJsonAttachment(
                attachment: JSONObject,
                parentNote: Note?,
                parentModule: String
            ) {
                try {
                    // optString returns "" for a missing key. A missing File_Name therefore leaves
                    // no split parts, and the index at parts.size - 1 throws before the sheet
                    // opens.
                    val name: String = attachment.optString("File_Name")
                    binding!!.fileDetails.fileNameText.text = name
                    val value: String = attachment.optString("Size")

                    // Unlike the other show methods, Size is taken as kilobytes already: "2048"
                    // shows 2.00 MB and "512" shows 512.00 KB.
                    if (value.length > 0) {
                        val sizeValue: Double = value.toDouble()
                        if (sizeValue > 1024.0) {
                            val fileSizeInMb: Double = sizeValue / 1024.0
                            binding!!.fileDetails.sizeText.text =
                                DataFormatter.formatNumberEnglish(fileSizeInMb, 2) + " MB"
                        } else {
                            binding!!.fileDetails.sizeText.text =
                                DataFormatter.formatNumberEnglish(sizeValue, 2) + " KB"
                        }
                    } else {
                        binding!!.fileDetails.sizeText.text = "0 KB"
                    }

                    binding!!.fileDetails.moduleText.text =
                        if (parentNote != null) {
                            val moduleName = parentNote.parentModule?.let {
                                ModulesSingleton.getModuleName(
                                    it, false
                                )
                            }
                            // Use the caller's parentModule when the note has none or its lookup
                            // gives null.
                            moduleName ?: ModulesSingleton.getModuleName(parentModule, false)
                        } else {
                            ModulesSingleton.getModuleName(parentModule, false)
                        }

                    val jsonField: String = DataFormatter.getStringField(
                        attachment, "Created_Time",
                        "-"
                    )

                    // The "-" fallback is displayed as is and never passed to the date formatter.
                    if (jsonField == "-") {
                        binding!!.fileDetails.createdTimeText.text = jsonField
                    } else {
                        val formattedTime: String? = DateUtils2.formatDateTime(jsonField)
                        binding!!.fileDetails.createdTimeText.text = formattedTime
                    }

                    val jsonCreatedBy: JSONObject? = attachment.optJSONObject("Created_By")
                    if (jsonCreatedBy != null) {
                        // A Created_By object without "name" shows an empty label, not "-".
                        val creatorName: String = jsonCreatedBy.optString("name")
                        binding!!.fileDetails.createdByText.text = creatorName
                    } else {
                        binding!!.fileDetails.createdByText.text = "-"
                    }

                    val parts = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val extension: String = parts[parts.size - 1]

                    showAttachmentType(extension)
                    dialog.show()
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            }

            // Sets the type label from the file extension
            private fun showAttachmentType(ext: String?) {
                when {
                    // The first matching check wins. Null or unmatched extensions get the default
                    // label.
                    MediaTypeChecker.isImage(ext) ->
                        binding!!.fileDetails.typeLabel.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_image
                        )

                    MediaTypeChecker.isPdf(ext) ->
                        binding!!.fileDetails.typeLabel.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_pdf
                        )

                    MediaTypeChecker.isAudio(ext) ->
                        binding!!.fileDetails.typeLabel.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_audio
                        )

                    MediaTypeChecker.isVideo(ext) ->
                        binding!!.fileDetails.typeLabel.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_video
                        )

                    else ->
                        binding!!.fileDetails.typeLabel.text = StringUtils.getStringValue(
                            FSM.getAppContext(),
                            com.zoho.platform.fsm.R.string.common_text_default
                        )
                }
            }

            companion object {
                // Shows the whole note text, rendered from HTML
                internal fun expandFullText(
                    detailsDialog: DetailsBottomDialog,
                    noteContent: String?,
                    contentId: View
                ) {
                    // Int.MAX_VALUE removes any line cap so the full note is visible.
                    detailsDialog.binding!!.noteDetails.contentText.maxLines = Int.MAX_VALUE
                    // A null noteContent throws here, and this method has no catch.
                    val noteTextassign = MediaTypeChecker.formatHtml(noteContent!!)
                    detailsDialog.binding!!.noteDetails.contentText.text = Html.fromHtml(noteTextassign)
                }

                internal fun expandFullTextSafe(
                    detailsDialog: DetailsBottomDialog,
                    noteContent: String?,
                    contentId: View
                ) {
                    detailsDialog.binding!!.noteDetails.contentText.maxLines =
                        Int.MAX_VALUE
                    // Kotlin's toString on null gives the text "null", so a null note renders that
                    // word instead of throwing.
                    val assign = MediaTypeChecker.formatHtml(noteContent.toString())
                    detailsDialog.binding!!.noteDetails.contentText.text =
                        Html.fromHtml(assign)
                }
            }
        }
    }

}
