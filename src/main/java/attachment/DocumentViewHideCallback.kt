/*
 * On a download error, hides the file size, loading and placeholder views and shows only the icon,
 * as DocumentViewBinder does after an exception.
 */
package attachment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import zim.repository.ErrorInfo

class DocumentViewHideCallback(
    private val fileSizeView: TextView,
    private val loadingView: View,
    private val placeholderLayout: FrameLayout,
    private val iconView: ImageView
) : (ErrorInfo) -> Unit {
    override fun invoke(p1: ErrorInfo) {
        fileSizeView.visibility = View.GONE
        loadingView.visibility = View.GONE
        placeholderLayout.visibility = View.GONE
        iconView.visibility = View.VISIBLE
    }
}
