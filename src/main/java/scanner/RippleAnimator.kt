package scanner

import android.animation.ValueAnimator
import com.zoho.platform.fsm.searchLookup.barcode.GraphicOverlay

/**
 * Drives the ripple around the barcode scan reticle: from its creation it repeats a cycle in which
 * the ripple fades in quickly, then grows outward, thins and fades out; the overlay redraws at each
 * step and ReticleRippleGraphic reads the three scales.
 */
class RippleAnimator(private val overlay: GraphicOverlay) {

    private var alphaScale = 0f
    private var strokeScale = 1f
    private var sizeScale = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = CYCLE_MS
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            val t = it.animatedFraction
            alphaScale = if (t < FADE_IN) t / FADE_IN else 1f - (t - FADE_IN) / (1f - FADE_IN)
            sizeScale = t
            strokeScale = 1f - 0.5f * t
            overlay.postInvalidate()
        }
        start()
    }

    fun getAlphaScale(): Float = alphaScale

    fun getStrokeScale(): Float = strokeScale

    fun getSizeScale(): Float = sizeScale

    private companion object {
        const val CYCLE_MS = 1333L
        const val FADE_IN = 0.25f
    }
}
