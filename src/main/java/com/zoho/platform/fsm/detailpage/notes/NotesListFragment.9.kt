package com.zoho.platform.fsm.detailpage.notes

import android.text.Html
import android.text.Spanned
import android.text.util.Linkify
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity as u_2
import asset.AssetsViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import app.notes.DataFormatter
import app.notes.DateUtils2
import app.notes.Note
import app.notes.Pref
import app.util.AesUtils
import app.ui.binding2.NoteDetailBottomSheetBinding
import app.analytics3.ZennonixTracker
import menu.ActionMenu
import app.strings.ModulesSingleton
import app.compat.resources.ResourceCompat

class NotesListFragment : Fragment() {

    private var actionMenu: ActionMenu? = null
    private var assetsViewModel: AssetsViewModel? = null


    companion object {

        /**
         * Fills a note or attachment layout inside the given bottom sheet and shows it. The caller
         * must assign binding first; every method reaches it through !!, and a null binding is
         * caught below, so the sheet is never shown.
         */
        class DetailsBottomDialog(
            val activity: u_2, val dialog: BottomSheetDialog
        ) {
            var binding: NoteDetailBottomSheetBinding? = null

            fun showNote(
                title: String?,
                content: String?,
                userList: ArrayList<UserMentions>,
                mContext: Note? = null
            ) {
                try {
                    if (!title.isNullOrEmpty()) {
                        binding!!.noteDetails.noteTitle.text = title
                    } else {
                        // Visibility is only ever set to GONE in this method. Nothing here makes
                        // the title or content visible again if the same binding is reused.
                        binding!!.noteDetails.noteTitle.visibility = View.GONE
                    }

                    // Only null hides the content. An empty string is still formatted and bound,
                    // unlike showNoteDetails, which also hides it when empty.
                    if (content != null) {
                        val note = Note(title)
                        note.content = content
                        val text = formatMentions(
                            note.content,
                            note.mentions,
                            userList, true
                        )
                        val linked: Spanned
                        linked = Html.fromHtml(text)

                        binding!!.noteDetails.noteContent.text = linked
                        // The expanded view receives the formatted HTML string, not the Spanned
                        // built from it.
                        binding!!.noteDetails.noteContent.setOnClickListener {
                            expandFullText(
                                this@DetailsBottomDialog,
                                text,
                                it
                            )
                        }
                    } else {
                        binding!!.noteDetails.noteContent.visibility = View.GONE
                    }
                    // This runs after the content text is set because it scans whatever the view
                    // already holds. It also runs when content was null and the view is hidden.
                    Linkify.addLinks(
                        binding!!.noteDetails.noteContent,
                        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                    )
                    // Without a Note, only title and content are bound. Module, owner, created
                    // time and created-by keep whatever the layout already shows.
                    if (mContext != null) {

                        binding!!.noteDetails.moduleValue.text = ModulesSingleton
                            .getModuleName(mContext.getParentModule(), false)

                        val roundedAvatar = DataFormatter.getOwnerAvatarRounded(
                            mContext.owner.id.toString()
                        )

                        if (roundedAvatar != null) {
                            binding!!.noteDetails.ownerImage.setImageDrawable(roundedAvatar)

                        } else {
                            // Falls back to the bundled default image when no rounded avatar is
                            // available for the owner id.
                            binding!!.noteDetails.ownerImage.setImageDrawable(
                                ResourceCompat.getDrawable(
                                    FSM.getAppContext(),
                                    R.drawable.default_user_img
                                )
                            )
                        }

                        if (!mContext.createdTime.isNullOrEmpty()) {
                            binding!!.noteDetails.createdTimeValue.text =
                                DateUtils2.formatDateTime(mContext.createdTime)

                        } else {
                            binding!!.noteDetails.createdTimeValue.text =
                                "-"
                        }

                        if (mContext.createdBy != null) {
                            val id = mContext.createdBy.id
                            // "SDK_NULL" stands for the signed-in user, whose stored name is shown instead
                            if (id.equals("SDK_NULL", true)) {
                                val decryptFromJson =
                                    AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                                binding!!.noteDetails.createdByValue.text = decryptFromJson

                            } else {
                                binding!!.noteDetails.createdByValue.text = id

                            }
                        } else {
                            binding!!.noteDetails.createdByValue.text = "-"
                        }


                    }
                    dialog.show()

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }

            }

            fun showNoteDetails(note: Note, userList: ArrayList<UserMentions>) {
                try {
                    if (note.title != null) {
                        if (note.title.isNotEmpty()) {
                            binding!!.noteDetails.noteTitle.text = note.title
                        } else {
                            binding!!.noteDetails.noteTitle.visibility = View.GONE
                        }
                    } else {
                        binding!!.noteDetails.noteTitle.visibility = View.GONE
                    }

                    if (note.content != null) {
                        if (note.content.isNotEmpty()) {
                            val text = formatMentions(note.content, note.mentions, userList, true)
                            binding!!.noteDetails.noteContent.text = Html.fromHtml(text)
                            binding!!.noteDetails.noteContent.setOnClickListener {
                                expandFullTextSafe(this@DetailsBottomDialog, text, it)
                            }
                        } else {
                            binding!!.noteDetails.noteContent.visibility = View.GONE
                        }
                    } else {
                        binding!!.noteDetails.noteContent.visibility = View.GONE
                    }
                    Linkify.addLinks(
                        binding!!.noteDetails.noteContent,
                        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
                    )
                    // Unlike showNote, createdTime and createdBy are not null-checked here.
                    // Anything they throw ends in the catch below, and the sheet stays hidden.
                    binding!!.noteDetails.createdTimeValue.text = DateUtils2.formatDateTime(note.createdTime)

                    val id = note.createdBy.id
                    // "SDK_NULL" stands for the signed-in user, whose stored name is shown instead
                    if (id.equals("SDK_NULL", true)) {
                        val decryptFromJson = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""))
                        binding!!.noteDetails.createdByValue.text = decryptFromJson
                    } else {
                        binding!!.noteDetails.createdByValue.text = id
                    }

                    binding!!.noteDetails.moduleValue.text =
                        ModulesSingleton.getModuleName(note.getParentModule(), false)

                    val roundedAvatar = DataFormatter.getOwnerAvatarRounded(note.owner.id.toString())
                    if (roundedAvatar != null) {
                        binding!!.noteDetails.ownerImage.setImageDrawable(roundedAvatar)
                    } else {
                        binding!!.noteDetails.ownerImage.setImageDrawable(
                            ResourceCompat.getDrawable(
                                FSM.getAppContext(),
                                R.drawable.default_user_img
                            )
                        )
                    }
                    dialog.show()

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }

            fun bindAttachment(att: Attachment) {
                try {
                    binding!!.run {
                        val type = att.fileName
                        fileDetails.fileName.text = type

                        // Each optional row hides both its label and its value together, so that
                        // no label is left without a value.
                        if (!att.size.isNullOrEmpty()) {
                            fileDetails.sizeValue.visibility = View.VISIBLE
                            fileDetails.size.visibility = View.VISIBLE

                            att.size!!.let { size ->
                                // Size is given in bytes
                                val sizeInBytes = size.toDouble()
                                val sizeInKB = sizeInBytes / 1024
                                val sizeInMB = sizeInKB / 1024

                                val humanReadableSize = when {
                                    // The switch to MB is strictly above 1 MB. For example,
                                    // 1,048,576 bytes is exactly 1.0 MB and stays in KB (1024 KB),
                                    // while 1,572,864 bytes becomes 1.5 MB.
                                    sizeInMB > 1 -> "${
                                        DataFormatter.formatNumberEnglish(
                                            sizeInMB, 2
                                        )
                                    } MB"

                                    else -> "${
                                        DataFormatter.formatNumberEnglish(
                                            sizeInKB, 2
                                        )
                                    } KB"
                                }

                                fileDetails.sizeValue.text = humanReadableSize
                            }
                        } else {
                            fileDetails.sizeValue.visibility = View.GONE
                            fileDetails.size.visibility = View.GONE
                        }

                        if (!att.module.isNullOrEmpty()) {
                            fileDetails.moduleValue.visibility = View.VISIBLE
                            fileDetails.module.visibility = View.VISIBLE
                            fileDetails.moduleValue.text = att.module?.let {
                                ModulesSingleton.getModuleName(it, false)
                            } ?: "-"
                        } else {
                            fileDetails.moduleValue.visibility = View.GONE
                            fileDetails.module.visibility = View.GONE
                        }

                        if (!att.createdTime.isNullOrEmpty()) {
                            fileDetails.createdTimeValue.visibility = View.VISIBLE
                            fileDetails.createdTime.visibility = View.VISIBLE
                            fileDetails.createdTimeValue.text =
                                DateUtils2.formatDateTime(att.createdTime!!)
                        } else {
                            fileDetails.createdTimeValue.visibility = View.GONE
                            fileDetails.createdTime.visibility = View.GONE
                        }

                        if (!att.createdBy?.name.isNullOrEmpty()) {
                            fileDetails.createdByValue.visibility = View.VISIBLE
                            fileDetails.createdBy.visibility = View.VISIBLE
                            fileDetails.createdByValue.text = att.createdBy?.name ?: "-"
                        } else {
                            fileDetails.createdByValue.visibility = View.GONE
                            fileDetails.createdBy.visibility = View.GONE
                        }
                        showAttachmentType(
                            if (type != null) {
                                // Everything after the last dot, so "report.final.pdf" gives "pdf"
                                // and a name with no dot gives an empty string. A null file name
                                // passes null through.
                                type.substringAfterLast('.', "")
                            } else {
                                null
                            }
                        )

                        dialog.show()
                    }

                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }

            }
        }
    }
}
