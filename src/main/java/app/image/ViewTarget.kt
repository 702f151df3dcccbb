package app.image

import android.graphics.drawable.Drawable
import android.view.View

/** A view that an image loader shows its drawable in. */
abstract class ViewTarget<T : View> {
    abstract val view: T

    abstract fun getDrawable(): Drawable?

    abstract fun setDrawable(drawable: Drawable?)
}
