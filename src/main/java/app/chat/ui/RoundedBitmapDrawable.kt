/*
 * Draws a bitmap clipped to a rounded rectangle. The bitmap is set as a clamped shader on one
 * paint, and each draw fills the current bounds as a round rect with that paint, so the corners
 * come out transparent. The setters change that shared paint and ask for a redraw.
 */
package app.chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class RoundedBitmapDrawable(val bitmap: Bitmap, private val cornerRadius: Float) : Drawable() {
    /**
     * CLAMP repeats the edge pixels wherever the bounds reach past the bitmap. No shader matrix is
     * set, so the bitmap is not scaled to the bounds.
     */
    private val shader: BitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    private val paint: Paint = Paint()
    private val rect: RectF = RectF()
    private var alpha = 10

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.shader = shader
    }

    fun setAntiAlias(aa: Boolean) {
        paint.isAntiAlias = aa
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // rect is set only in onBoundsChange, so before bounds are assigned it is empty and
        // nothing is drawn.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun getIntrinsicHeight(): Int {
        return bitmap.height
    }

    override fun getIntrinsicWidth(): Int {
        return bitmap.width
    }

    override fun getOpacity(): Int {
        // Reported as translucent because the clipped corners are transparent.
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rect.set(bounds)
    }

    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun setDither(dither: Boolean) {
        paint.isDither = dither
        invalidateSelf()
    }

    override fun setFilterBitmap(filter: Boolean) {
        paint.isFilterBitmap = filter
        invalidateSelf()
    }
}
