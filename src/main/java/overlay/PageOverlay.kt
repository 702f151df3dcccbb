package overlay

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

/**
 * Dims a page: lays a half-transparent black layer over the parent's overlay from the moment it is
 * created; clear() (or the parent's overlay.clear()) takes it away.
 */
class PageOverlay(activity: Activity, private val parent: ViewGroup) {
    private val layer = ColorDrawable(Color.BLACK).apply {
        setBounds(0, 0, parent.width, parent.height)
        alpha = 127
    }

    init {
        parent.overlay.add(layer)
    }

    fun clear() {
        parent.overlay.remove(layer)
    }
}
