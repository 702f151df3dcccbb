package attachment

import android.view.View
import android.widget.ImageView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import zim.model.MediaData

class ImageDownloadCallback(
    private val fileId: String,
    private val progressBar: RoundedProgressBar,
    private val inputData: MediaData,
    private val imageView: ImageView
) : (ByteArray?, String?, String?) -> Unit {
    /**
     * Bytes are written before the view changes. A null p1 or textValue ends the call early,
     * with the progress bar hidden.
     */
    override fun invoke(p1: ByteArray?, p2: String?, p3: String?) {
        val path = UiUtils.getAttachmentPath(fileId)
        if (p1 == null) {
            progressBar.visibility = View.GONE
            return
        }
        Utils.writeFile(path, p1)
        progressBar.visibility = View.GONE
        val textValue = inputData.textValue ?: return
        LayoutUtils.loadImage(fileId, textValue, imageView, true)
    }
}
