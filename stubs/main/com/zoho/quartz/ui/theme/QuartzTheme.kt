// A plain stand-in for the screen-recording SDK's theme types, which no registry serves: the light
// and dark colour schemes of its screens and which of them shows.
package com.zoho.quartz.ui.theme

class ColorScheme

enum class UiMode { LIGHT, DARK, SYSTEM }

data class QuartzTheme(val lightColorScheme: ColorScheme, val darkColorScheme: ColorScheme, val uiMode: UiMode)
