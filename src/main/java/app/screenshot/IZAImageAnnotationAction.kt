package app.screenshot

import android.content.Context
import android.graphics.Bitmap

/** Makes the blurred copy of an image that the annotation view's blur tool paints with. */
interface IZAImageAnnotationAction {
    fun applyBlur(context: Context, it: Bitmap?): Bitmap
}
