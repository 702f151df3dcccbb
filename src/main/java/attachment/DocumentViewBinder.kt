/*
 * Handles a finished document download. The bytes are written to fileId's attachment path, the
 * loading and placeholder views are hidden, and the icon becomes a tap target that opens the saved
 * file. Any exception, such as a null byte array or a null textValue, leaves only the icon
 * visible, with no file size shown.
 */
package attachment

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import zim.model.MediaData

class DocumentViewBinder(
    private val fileId: String,
    private val loadingView: View,
    private val placeholderLayout: FrameLayout,
    private val fileSizeView: TextView,
    private val iconView: ImageView,
    private val context: Context,
    private val inputData: MediaData
) : (ByteArray?, String?, String?) -> Unit {
    companion object {
        @JvmStatic
        fun openDocument(
            downloadLink: String?,
            inputData: MediaData,
            context: Context,
            fileId: String,
            v: View?
        ) {
            // Opens nothing when both the download link and textValue are null. This path only
            // feeds the MIME lookup, and the file opened is the one saved under fileId.
            val path = downloadLink ?: inputData.textValue ?: return
            var mimeType: String? = UiUtils.getMimeType(path)
            // A MIME type of "unknown" also opens nothing.
            if (mimeType == "unknown")
                mimeType = null
            mimeType?.let { UiUtils.openFile(context, it, File(UiUtils.getAttachmentPath(fileId))) }
        }
    }

    override fun invoke(p1: ByteArray?, p2: String?, p3: String?) {
        try {
            val path = UiUtils.getAttachmentPath(fileId)
            Utils.writeFile(path, p1!!)

            loadingView.visibility = View.GONE
            placeholderLayout.visibility = View.GONE
            fileSizeView.visibility = View.VISIBLE
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(
                UiUtils.getFileIcon(context, inputData.textValue!!)
            )
            iconView.setOnClickListener { view -> openDocument(p2, inputData, context, fileId, view) }
        } catch (ex: Exception) {
            fileSizeView.visibility = View.GONE
            loadingView.visibility = View.GONE
            placeholderLayout.visibility = View.GONE
            iconView.visibility = View.VISIBLE
        }
    }
}
