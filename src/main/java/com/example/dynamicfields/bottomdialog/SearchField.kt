/*
 * Immutable pair of an identifier and its display label, compared by value.
 */
package com.example.dynamicfields.bottomdialog

data class SearchField(val id: String, val label: String)
