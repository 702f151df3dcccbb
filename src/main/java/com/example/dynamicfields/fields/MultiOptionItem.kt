/*
 * One selectable option: id, shown label, typed payload and optional accessory icon.
 */
package com.example.dynamicfields.fields

import com.example.dynamicfields.R

data class MultiOptionItem<T>(
    val id: String,
    val label: String,
    val data: T,
    val showAccessory: Boolean = false,
    val accessoryIconRes: Int = R.drawable.menu_not_selected
)
