package com.zoho.desk.platform.sdk.data

/** A palette colour: its attribute name (the colour's uid) and its ARGB value. */
data class ThemeAttribute(val name: String, val value: Int)
