package com.zoho.desk.platform.sdk.ui.classic.webview

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/** Keeps the text selection menu (copy, cut, paste) from opening while the clipboard is disabled. */
internal class DisabledActionModeCallback(private val webView: EditorWebView) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.clear()
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) {
        webView.clearFocus()
    }
}
