/*
 * One selectable logo option whose isSelected flag the adapter and view change in place.
 */
package com.example.dynamicfields.cutomviews

data class CheckboxItem(
    val id: String,
    val name: String,
    val logoUrl: String? = null,
    val logoResId: Int? = null,
    var isSelected: Boolean = false
)
