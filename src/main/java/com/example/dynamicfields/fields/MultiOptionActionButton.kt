package com.example.dynamicfields.fields

import androidx.annotation.DrawableRes

/**
 * Icon button shown in the action area of the MultiOption chip layout.
 */
data class MultiOptionActionButton(
    val id: String,
    @DrawableRes val iconRes: Int,
    val contentDescription: CharSequence? = null,
    val enabled: Boolean = true
)
