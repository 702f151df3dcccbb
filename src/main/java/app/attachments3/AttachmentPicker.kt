package app.attachments3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment

/**
 * Opens one attachment in the preview screen over the activity's content (back returns). The
 * local copy is shown when there is one; otherwise the preview downloads the file by its id.
 */
object AttachmentPicker {

    fun show(
        attachment: Attachment,
        activity: FragmentActivity,
        animate: Boolean = true,
        delete: Boolean = false,
        isImResource: Boolean = false,
        imageFilterProvider: Any? = null,
        watermarkInfo: Any? = null,
    ) {
        try {
            val preview = AttachmentPreviewFragment.newInstanceWithFileId(
                attachment.localPath ?: attachment.filePath,
                attachment.id,
                attachment.fileName,
                attachment.fileId,
                attachment.seModule
            )
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (animate) {
                transaction.setCustomAnimations(
                    R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right
                )
            }
            transaction.add(android.R.id.content, preview).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /** The notes sheet's preview of a note's file. */
    fun open(attachment: Attachment, fragment: Fragment, isEditable: Boolean) =
        show(attachment, fragment.requireActivity(), delete = isEditable)

    /** The attachments sheet's preview action. */
    fun pick(attachment: Attachment, fragment: Fragment, addToComment: Boolean) =
        show(attachment, fragment.requireActivity())
}
