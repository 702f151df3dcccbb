/*
 * Hosts the rich text editor in a WebView and gates its selection menus and Ctrl shortcuts on the
 * editor state's option and HTML flags. When an action mode starts on an editable document, the
 * callback is wrapped and buildContextMenu gathers link, style, call, mail, table, column and
 * image items, which chatRepository binds into the mode's menu. onClickRTEMenuItems then gives
 * each bound item a listener that maps its id either to a state call, with editing operations
 * launched in the state's coroutine scope, or to the intent helpers composeEmail, dialPhone and
 * openUrl. Scrolling finishes rteActionMode, and the input connection can force a different input
 * type.
 */
package melvenix.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.MenuItem
import editor.utils.InputMethodUtils
import kotlinx.coroutines.launch
import editor.link.LinkMode

class RTEWebView(context: android.content.Context, val state: editor.link.RTEditorState) :
    android.webkit.WebView(context) {

    fun showKeyboard() {
        // Focus is requested first so the input method has a focused view to attach to.
        requestFocus()
        val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(this, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                as android.view.inputmethod.InputMethodManager
        // Uses this view's window token, so the keyboard is closed for the whole window, not only
        // when this view has focus.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun closeContextMenu() {
        // The activity() extension resolves the hosting activity; when it yields null, nothing
        // happens.
        val activity = context.activity()

        activity?.closeContextMenu()
    }

    /**
     * Finished on every scroll change in onScrollChanged.
     */
    var rteActionMode: android.view.ActionMode? = null

    /**
     * Single-argument overload: a mode starts only when both the option flag and the HTML flag are
     * true; otherwise null is returned and no selection toolbar appears.
     */
    override fun startActionMode(callback: android.view.ActionMode.Callback?): android.view.ActionMode? {
        if (state.isOptionEnabled() && state.isHtmlEnabled()) return super.startActionMode(callback)
        return null
    }

    override fun startActionMode(callback: android.view.ActionMode.Callback, type: Int): android.view.ActionMode? {
        // Three cases: an editable document with both flags true gets the wrapped callback and the
        // custom menu; with both flags true but not editable, the platform mode starts unchanged;
        // any other case returns null.
        return if (state.isEditable() && state.isOptionEnabled() && state.isHtmlEnabled()) {
            // The apply block runs only when super returns a mode, so buildContextMenu never
            // receives null.
            super.startActionMode(CallbackWrapper(callback as android.view.ActionMode.Callback2), type)?.apply {
                buildContextMenu(this)
                invalidate()
            }
        } else {
            if (state.isOptionEnabled() && state.isHtmlEnabled()) {
                super.startActionMode(callback, type)
            } else {
                null
            }
        }
    }

    // Ctrl shortcuts are swallowed while the editor options or HTML editing are disabled
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Example: Ctrl+Z with HTML disabled skips this branch and returns true, so the key is
        // consumed and never reaches the WebView; a key without Ctrl always passes through.
        if ((state.isOptionEnabled() && state.isHtmlEnabled()) || !event.isCtrlPressed) {
            return super.dispatchKeyEvent(event)
        }
        return true
    }

    override fun onCreateInputConnection(outAttrs: android.view.inputmethod.EditorInfo?): android.view.inputmethod.InputConnection? {
        // super runs first so outAttrs is filled in before its input type is overwritten below.
        val conn = super.onCreateInputConnection(outAttrs)

        val resolver = context.contentResolver

        // The input type is replaced outright, not combined with flags. On API 32 the keyboard
        // check is ignored and only a disabled HTML flag triggers it.
        if ((InputMethodUtils.isSamsungKeyboard(resolver) && Build.VERSION.SDK_INT >= 33) || !state.isHtmlEnabled()) {
            outAttrs?.inputType = android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        return conn
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        rteActionMode?.finish()
        // Mention info is cleared only while state.hasImage() is true.
        if (state.hasImage()) state.clearMentionsInfo()
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun buildContextMenu(actionMode: android.view.ActionMode) {
        // Items are collected in this order, and that order is passed to bindMenuItems: link,
        // style, call, mail, table, column, image.
        val vectorMenuItems = ArrayList<MenuActionItem>()
        val linkItem = state.editorState.value.currentLink
        if (state.isOptionEnabledF()) {
            // When there is no current link, the plain-link argument is false.
            chatRepository.addLinkMenuItems(
                state.selection.collapsed,
                vectorMenuItems,
                linkItem != null && linkItem.isPlainLink(),
            )
        }

        if (state.isOptionEnabledG()) {
            // The style item is left out when the second part of formatStatus equals "none".
            if ("none" != state.editorState.value.formatStatus.second) {
                vectorMenuItems.add(chatRepository.createStyleItem())
            }
        }

        if (state.editorOption.phoneDetect) {
            // Comparing with true also covers a null link, so no call item is added without a
            // current link.
            if (linkItem?.isTel() == true) {
                vectorMenuItems.add(chatRepository.createCallItem())
            }
        }

        if (state.editorOption.emailDetect) {
            if (linkItem?.isMailto() == true) {
                vectorMenuItems.add(chatRepository.createMailItem())
            }
        }
        // Table and column items need a visible toolbar; image items below do not.
        if (state.isToolbarVisible()) {
            if (state.editorState.value.isInTable) {
                chatRepository.addTableItems(vectorMenuItems)
            }
            if (state.editorState.value.isInColumn) {
                chatRepository.addColumnItems(vectorMenuItems)
            }
        }
        if (state.editorState.value.isInImage) {
            chatRepository.addImageItems(vectorMenuItems)
        }

        // The listeners attach to the MenuItems that bindMenuItems returns, and invalidate makes
        // the mode refresh its menu.
        onClickRTEMenuItems(chatRepository.bindMenuItems(actionMode.menu, vectorMenuItems))
        actionMode.invalidate()
    }

    fun onClickRTEMenuItems(menuItem: ArrayList<MenuItem>) {
        // Suspending edits run in this scope, so the listener returns before the edit finishes.
        val scope = state.scope
        for (item in menuItem) {
            item.setOnMenuItemClickListener { menu ->
                when (menu.itemId) {
                    56 -> {
                        // first decides whether to act and second carries the value; when first is
                        // false, no intent is started.
                        val link = state.checkLinkEnabled()
                        if (link.first) {
                            openUrl(link.second)
                        }
                    }

                    69 -> {
                        val mailInfo = state.checkMailToStatus()
                        if (mailInfo.first) {
                            composeEmail(mailInfo.second)
                        }
                    }

                    70 -> {
                        val link = state.checkCodeStatus()
                        if (link.first) {
                            dialPhone(link.second)
                        }
                    }

                    71 -> {
                        // Runs synchronously, like the link popup cases below, unlike the
                        // coroutine-launched edits.
                        state.onLoaded()
                    }

                    57 -> {
                        state.openLinkPop(LinkMode.Insert)
                    }

                    59 -> {
                        state.openLinkPop(LinkMode.Edit)
                    }

                    58 -> {
                        scope.launch {
                            state.removeLink2()
                        }
                    }

                    61 -> {
                        scope.launch {
                            state.deleteTable2()
                        }
                    }

                    62 -> {
                        scope.launch {
                            state.addRowBefore2()
                        }
                    }

                    63 -> {
                        scope.launch {
                            state.addRowAfter2()
                        }
                    }

                    64 -> {
                        scope.launch {
                            state.addColumnBefore2()
                        }
                    }

                    65 -> {
                        scope.launch {
                            state.addColumnAfter2()
                        }
                    }

                    66 -> {
                        scope.launch {
                            state.deleteRow2()
                        }
                    }

                    60 -> {
                        scope.launch {
                            state.deleteColumn2()
                        }
                    }

                    67 -> {
                        scope.launch {
                            state.undo()
                        }
                    }

                    68 -> {
                        scope.launch {
                            state.redo()
                        }
                    }

                    else -> {}
                }
                // Every click is reported as handled, including ids that fall through to else.
                return@setOnMenuItemClickListener true
            }
        }
    }

    fun composeEmail(toMailID: String) {
        // There is no catch here, so if no app handles the send intent, the exception reaches the
        // caller.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.setType("vnd.android.cursor.item/email")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toMailID))
        if (context != null) context.startActivity(emailIntent)
    }

    /**
     * dialPhone : call phone from selection phone number
     *
     * @param phone : phone number
     */
    fun dialPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        try {
            if (context != null) context.startActivity(callIntent)
        } catch (e: android.content.ActivityNotFoundException) {
            // No app on this device can handle a dial request.
        }
    }

    /**
     * openUrl : Open Url selected URL
     *
     */
    fun openUrl(url: String) {
        var url = url
        // An empty selection returns without starting any intent.
        if (url == "") return
        if (!url.contains("://")) {
            val `in` = StringBuilder(url)
            `in`.insert(0, "http://")
            url = `in`.toString()
        }

        // There is no catch here, so if no app can view the URI, the exception reaches the caller.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context != null) context.startActivity(intent)
    }

    companion object {
        /**
         * The other three constants extend this origin with the assets path, the res path and
         * index.html under assets.
         */
        const val BASE_URL = "https://appassets.editor.example"
        const val ASSETS_URL = "https://appassets.editor.example/assets/"
        const val RES_URL = "https://appassets.editor.example/res/"
        const val INDEX_URL = "https://appassets.editor.example/assets/index.html"
    }
}
