/*
 * Fills the whole canvas with the background colour, clears a rounded frame at bounds, and
 * outlines that frame with the stroke colour. BarcodeReticle calls this draw first and then adds
 * its own path using the public bounds, cornerRadius and cornerPaint.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.searchLookup.barcode.scan.ReticleHelper

/*
Base graphic for the barcode scan reticle
 */
abstract class ReticleOverlay(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {

    /**
     * clearPaint and cornerPaint copy this stroke width, so every outline has the same thickness.
     */
    private val strokePaint: Paint = Paint().apply {
        color = ContextCompat.getColor(applicationContext, R.color.barcode_reticle_stroke)
        style = Paint.Style.STROKE
        strokeWidth =
            applicationContext.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_stroke_width)
                .toFloat()
    }

    private val backgroundPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(applicationContext, R.color.barcode_reticle_background)
    }

    /**
     * The CLEAR mode makes the covered pixels transparent instead of painting a colour, which cuts
     * the frame out of the background.
     */
    private val clearPaint: Paint = Paint().apply {
        strokeWidth = strokePaint.strokeWidth
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * The same radius rounds the frame here and the subclass paths through CornerPathEffect.
     */
    val cornerRadius: Float =
        applicationContext.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_corner_radius)
            .toFloat()

    val cornerPaint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = strokePaint.strokeWidth
        pathEffect = CornerPathEffect(cornerRadius)
    }

    /**
     * Computed once when the graphic is created.
     */
    val bounds: RectF = ReticleHelper.computeBounds(overlay)

    override fun draw(canvas: Canvas) {
        // Draws the background over the whole canvas, cutting out the predefined frame
        canvas.drawRect(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            backgroundPaint
        )
        // The fill pass clears the inside of the frame, and the stroke pass clears a band along
        // its edge.
        clearPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(
            bounds,
            cornerRadius,
            cornerRadius,
            clearPaint
        )

        // The clears must come before strokePaint is drawn, or they would erase the stroke.
        clearPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(
            bounds,
            cornerRadius,
            cornerRadius,
            clearPaint
        )

        // Draw the reticle stroke around the predefined frame
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint)
    }
}
