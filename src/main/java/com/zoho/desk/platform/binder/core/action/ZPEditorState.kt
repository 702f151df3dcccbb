package com.zoho.desk.platform.binder.core.action

/**
 * The state of an input when it reports its value: focus gained or lost, changed, or submitted.
 */
sealed class ZPEditorState {
    object FocusIn : ZPEditorState()

    object FocusOut : ZPEditorState()

    object Change : ZPEditorState()

    class Submit(val returnType: ZPReturnType) : ZPEditorState()
}
