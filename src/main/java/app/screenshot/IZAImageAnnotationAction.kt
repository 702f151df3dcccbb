package app.screenshot

import android.content.Context
import android.graphics.Bitmap

/** The image action of the screenshot annotation screen: blurs a picked region of the capture. */
internal interface IZAImageAnnotationAction {
    fun applyBlur(context: Context, it: Bitmap?): Bitmap
}
