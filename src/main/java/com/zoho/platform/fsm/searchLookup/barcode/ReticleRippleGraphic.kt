/*
 * Draws an animated rounded-rectangle ripple around the reticle bounds. On each frame the
 * RippleAnimator's scales set the stroke's alpha, its width and how far it is pushed out from the
 * box.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.zoho.platform.fsm.R
import scanner.RippleAnimator
import androidx.core.content.ContextCompat

class ReticleRippleGraphic(overlay: GraphicOverlay, private val animator: RippleAnimator) : ReticleOverlay(overlay) {

    private val paint: Paint
    private val sizeOffset: Int
    private val strokeWidth: Int
    private val baseAlpha: Int

    init {
        val resources = overlay.resources
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(getContext(), R.color.reticle_ripple)
        sizeOffset = resources.getDimensionPixelOffset(R.dimen.barcode_reticle_ripple_size_offset)
        strokeWidth = resources.getDimensionPixelOffset(R.dimen.barcode_reticle_ripple_stroke_width)
        // The alpha of the ripple colour is stored once, because the shared paint's alpha is
        // overwritten on every frame.
        baseAlpha = paint.alpha
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The alpha is rebuilt from the stored base each time, so the scales do not compound; a
        // base of 255 at scale 0.5 truncates to 127.
        paint.alpha = (baseAlpha * animator.getAlphaScale()).toInt()
        paint.strokeWidth = strokeWidth * animator.getStrokeScale()
        // The offset grows the rectangle equally on all four sides, so the ripple stays centred on
        // the reticle.
        val offset = sizeOffset * animator.getSizeScale()
        val boxRect = RectF(
            bounds.left - offset, bounds.top - offset,
            bounds.right + offset, bounds.bottom + offset
        )
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, paint)
    }
}
