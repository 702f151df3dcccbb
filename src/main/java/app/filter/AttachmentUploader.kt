package app.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The placeholder that SkeletonFactory builds: show puts the inflated layout in the view's place
 * in its parent, with the view's id and layout parameters, and hide puts the view back. A null
 * view, or one without a parent, shows nothing.
 */
class AttachmentUploader(private val view: View?, private val layoutRes: Int) : SkeletonLoader {

    private var placeholder: View? = null

    /** A ready placeholder view, shown instead of inflating layoutRes when set. */
    internal var placeholderView: View? = null

    override fun show() {
        val target = view ?: return
        val parent = target.parent as? ViewGroup ?: return
        if (placeholder != null) return
        val skeleton = placeholderView?.also { (it.parent as? ViewGroup)?.removeView(it) }
            ?: LayoutInflater.from(target.context).inflate(layoutRes, parent, false)
        skeleton.id = target.id
        // It takes the view's id, not its saved state: a screen restored while loading (back from a page above) would hand it the view's
        skeleton.isSaveFromParentEnabled = false
        val index = parent.indexOfChild(target)
        parent.removeView(target)
        parent.addView(skeleton, index, target.layoutParams)
        placeholder = skeleton
    }

    /** Shows the placeholder again (as show). */
    fun update() = show()

    /** Takes the placeholder away (as hide). */
    fun dismiss() = hide()

    override fun hide() {
        val skeleton = placeholder ?: return
        val parent = skeleton.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(skeleton)
        parent.removeView(skeleton)
        parent.addView(view, index, skeleton.layoutParams)
        placeholder = null
    }
}
