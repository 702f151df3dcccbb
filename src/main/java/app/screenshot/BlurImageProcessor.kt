/*
 * Blurs a bitmap with the RenderScript intrinsic blur. A copy of the input is run through the blur
 * at radius 25, the largest the intrinsic accepts, into a new ARGB_8888 bitmap of the same size.
 * The RenderScript objects are destroyed before the bitmap is returned.
 */
package app.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

internal class BlurImageProcessor : IZAImageAnnotationAction {
    override fun applyBlur(context: Context, it: Bitmap?): Bitmap {
        // A null input throws here, and the scaled copy at the same size is the blur source.
        val mutableBitmap = Bitmap.createScaledBitmap(it!!, it.width, it.height, true)
        val output = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, mutableBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, output)
        theIntrinsic.setRadius(25f)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(output)
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()

        return output
    }
}
