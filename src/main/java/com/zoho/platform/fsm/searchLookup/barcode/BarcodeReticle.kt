/*
 * Draws the scan reticle for one barcode result: the base frame from ReticleOverlay first, then a
 * white outline whose extent follows a progress value computed from scale and the barcode.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import android.graphics.Canvas
import android.graphics.Path
import com.zoho.platform.fsm.searchLookup.barcode.scan.ReticleHelper
import barcode.BarcodeResult

class BarcodeReticle(overlay: GraphicOverlay, private val barcode: BarcodeResult) : ReticleOverlay(overlay) {

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val progress = ReticleHelper.computeProgress(scale, barcode)
        val path = Path()

        // Above 0.95 the full closed outline is drawn, and cornerPaint's CornerPathEffect rounds
        // its corners.
        if (progress > 0.95f) {
            // Progress is nearly complete, draw a solid rectangle around the frame
            path.moveTo(bounds.left, bounds.top)
            path.lineTo(bounds.right, bounds.top)
            path.lineTo(bounds.right, bounds.bottom)
            path.lineTo(bounds.left, bounds.bottom)
            path.close()
        } else {
            // Draw top-left and bottom-right corners growing with the progress
            path.moveTo(bounds.left, bounds.top + bounds.height() * progress)
            path.lineTo(bounds.left, bounds.top)
            path.lineTo(bounds.left + bounds.width() * progress, bounds.top)

            path.moveTo(bounds.right, bounds.bottom - bounds.height() * progress)
            path.lineTo(bounds.right, bounds.bottom)
            path.lineTo(bounds.right - bounds.width() * progress, bounds.bottom)
        }

        canvas.drawPath(path, cornerPaint)
    }
}
