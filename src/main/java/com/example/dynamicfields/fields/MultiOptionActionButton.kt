package com.example.dynamicfields.fields

import annotations.ResId

/**
 * Icon button shown in the action area of the MultiOption chip layout.
 */
data class MultiOptionActionButton(
    val id: String,
    @ResId val iconRes: Int,
    val contentDescription: CharSequence? = null,
    val enabled: Boolean = true
)
