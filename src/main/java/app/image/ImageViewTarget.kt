/*
 * Wraps an ImageView as a drawable target that reads and writes the view's image drawable; two
 * targets count as equal exactly when they wrap the same view.
 */
package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(override val view: ImageView) : ViewTarget<ImageView>() {

    override fun getDrawable(): Drawable? = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && this.view == other.view
    }

    override fun hashCode(): Int = view.hashCode()
}
