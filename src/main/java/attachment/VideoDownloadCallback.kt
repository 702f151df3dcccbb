package attachment

import android.view.View
import android.widget.ImageView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import zim.model.MediaData

class VideoDownloadCallback(
    private val fileId: String,
    private val progressBar: RoundedProgressBar,
    private val inputData: MediaData,
    private val imageView: ImageView
) : (ByteArray?, String?, String?) -> Unit {
    /**
     * Bytes are written before the view changes. A null p1 or textValue throws uncaught here,
     * leaving the progress bar visible.
     */
    override fun invoke(p1: ByteArray?, p2: String?, p3: String?) {
        val path = UiUtils.getAttachmentPath(fileId)
        Utils.writeFile(path, p1!!)
        progressBar.visibility = View.GONE
        LayoutUtils.loadVideo(fileId, inputData.textValue!!, imageView, true)
    }
}
