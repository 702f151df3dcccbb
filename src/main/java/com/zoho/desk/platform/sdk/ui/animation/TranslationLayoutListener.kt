/*
 * On each global layout, resolves X translation bounds from the measured width and Y bounds from
 * the measured height. It writes them into FloatRefs that the offset listener in
 * setupFadeAndTranslationAnimation reads on every frame. Once both sizes are nonzero, it sets
 * layoutReady and unregisters itself. Until then the bounds are recomputed on each layout pass, so
 * frames may use bounds from a zero size.
 */
package com.zoho.desk.platform.sdk.ui.animation

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.resolveTranslationBounds
import kotlin.jvm.internal.Ref

class TranslationLayoutListener(
    private val view: View, activity: FragmentActivity?, private val animation: ZPlatformUIProto.ZPAnimation,
    private val translationXStart: Ref.FloatRef, private val translationXEnd: Ref.FloatRef,
    private val translationYStart: Ref.FloatRef, private val translationYEnd: Ref.FloatRef,
    private val layoutReady: Ref.BooleanRef, private val observer: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Only the Activity view of the FragmentActivity is kept.
     */
    private val activity: Activity? = activity
    override fun onGlobalLayout() {
        resolveTranslationBounds(view, activity, view.measuredWidth, animation.configuration.translationValue.startX, animation.configuration.translationValue.endX).let { (start, end) -> translationXStart.element = start.toFloat(); translationXEnd.element = end.toFloat() }
        resolveTranslationBounds(view, activity, view.measuredHeight, animation.configuration.translationValue.startY, animation.configuration.translationValue.endY).let { (start, end) -> translationYStart.element = start.toFloat(); translationYEnd.element = end.toFloat() }
        // Keep listening until the view has been measured
        layoutReady.element = view.measuredWidth != 0 && view.measuredHeight != 0
        // The isAlive check is needed because removing a listener from a dead ViewTreeObserver
        // throws IllegalStateException.
        if (layoutReady.element) { if (observer.isAlive) observer.removeOnGlobalLayoutListener(this) }
    }
}
