package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.graphics.drawable.GradientDrawable as ImageDrawable

/** Fills the background with the style's resolved background colour. */
internal class BackgroundColorUpdate(private val color: Int) : (ImageDrawable) -> Unit {
    override fun invoke(drawable: ImageDrawable) {
        drawable.setColor(color)
    }
}
