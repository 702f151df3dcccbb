package com.zoho.desk.platform.sdk.ui.classic.webview.util

/** The editor page's script functions (assets js/ZDWebEditor.js) that EditorWebView calls. */
enum class JsCommand(val function: String) {
    GET_PLAIN_TEXT("getPlainText"),
    GET_CONTENT("getContent"),
    SET_CONTENT("setContent"),
    APPEND_BASE_NODE("appendBaseNode"),
    SET_DIRECTION("setDirection"),
    SET_FOCUS_TO_CONTENT("setFocusToContent"),
    SET_EDITABLE("setEditable"),
    SET_HINT("setHint"),
    SET_COLOR("setColor"),
    SET_BACKGROUND_COLOR("setBackgroundColor"),
    SET_FONT_SIZE("setFontSize"),
    SET_LINE_HEIGHT("setLineHeight"),
    SET_HORIZONTAL_SCROLL_LISTENER("setHorizontalScrollListener")
}

/** The script that calls the command with the arguments as given (strings already quoted). */
fun JsCommand.build(vararg args: Any?): String = "$function(${args.joinToString(",")});"
