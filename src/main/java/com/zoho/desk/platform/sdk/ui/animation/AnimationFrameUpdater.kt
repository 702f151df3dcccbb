/*
 * Applies one frame of the app-bar-driven animation to a view: alpha, then X and Y translation
 * interpolated by progress, skipping any property whose endpoints mean no change.
 */
package com.zoho.desk.platform.sdk.ui.animation

import android.view.View
import kotlin.jvm.internal.Ref

class AnimationFrameUpdater(
    private val fromAlpha: Int, private val toAlpha: Int, private val view: View,
    private val alphaScale: Float, private val translationXStart: Ref.FloatRef, private val translationXEnd: Ref.FloatRef,
    private val progress: Float, private val translationYStart: Ref.FloatRef, private val translationYEnd: Ref.FloatRef
) {
    fun update() {
        // With fromAlpha 100 and alphaScale 60, alpha becomes 0.6; with fromAlpha 0 and alphaScale
        // 0.6, it becomes 0.6 too.
        if (fromAlpha != 100 || toAlpha != 100) view.alpha = (alphaScale / 100f) * (if (fromAlpha == 0) 100f else 1f)
        if (translationXStart.element != 0f || translationXEnd.element != 0f) view.translationX = translationXStart.element + (translationXEnd.element - translationXStart.element) * progress
        // Y is cut to two decimals: 12.3456 becomes 12.34.
        if (translationYStart.element != 0f || translationYEnd.element != 0f) view.translationY = ((translationYStart.element + (translationYEnd.element - translationYStart.element) * progress) * 100).toInt() / 100f
    }
}
