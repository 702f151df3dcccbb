/*
 * Holds mutable settings for a web view, such as colors, text size and line height, content,
 * editing, hint, zoom, clipboard and scroll transfer; every field defaults to null or false.
 */
package com.zoho.desk.platform.sdk.ui.classic.webview.util

data class ZDWebViewConfig(
    var baseUrl: String? = null,
    var backgroundColor: Int? = null,
    var textColor: Int? = null,
    var textSize: Int? = null,
    var content: Pair<CharSequence, Boolean>? = null,
    var isEditable: Boolean = false,
    var hint: String? = null,
    var enableZoom: Boolean = false,
    var clipboardDisabled: Boolean = false,
    var lineHeight: Float? = null,
    var transferScrollToParent: Pair<Boolean, Boolean>? = null,
)
