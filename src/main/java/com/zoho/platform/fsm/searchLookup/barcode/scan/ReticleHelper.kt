package com.zoho.platform.fsm.searchLookup.barcode.scan

import android.graphics.RectF
import barcode.BarcodeResult
import com.zoho.platform.fsm.searchLookup.barcode.GraphicOverlay

/** Geometry of the barcode scan reticle. */
object ReticleHelper {

    private const val WIDTH_PERCENT = 80f
    private const val HEIGHT_PERCENT = 35f

    /** The reticle frame: a box centred on the overlay, 80% of its width wide, 35% of that high. */
    @JvmStatic
    fun computeBounds(overlay: GraphicOverlay): RectF {
        val width = overlay.width.toFloat()
        val height = overlay.height.toFloat()
        val boxWidth = width * WIDTH_PERCENT / 100
        val boxHeight = boxWidth * HEIGHT_PERCENT / 100
        val cx = width / 2
        val cy = height / 2
        return RectF(cx - boxWidth / 2, cy - boxHeight / 2, cx + boxWidth / 2, cy + boxHeight / 2)
    }

    /**
     * How far the reticle's confirmation of [barcode] has come, from 0 to 1. The detector hands on
     * only read barcodes, without their size in the frame ([scale] maps frame to view sizes), so a
     * barcode with text is complete.
     */
    @JvmStatic
    fun computeProgress(scale: Float, barcode: BarcodeResult): Float = if (barcode.text.isNullOrEmpty()) 0f else 1f
}
