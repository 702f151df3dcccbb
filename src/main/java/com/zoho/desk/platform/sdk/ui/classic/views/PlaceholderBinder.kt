/*
 * Builds the EditText for an input item and seeds it from the item's current view data through
 * ViewLabelCallback. It then wires the text, focus and submit listeners and the item's actions
 * before adding it to parent; the same callback is registered for later data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.TextChangeWatcher
import com.zoho.desk.platform.sdk.ui.classic.bindActions
import com.zoho.desk.platform.sdk.ui.classic.bindItemListeners
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams

/**
 * Adds a text input: its placeholder as the hint, its data as the text, and each change, focus
 * change and submit handed to the screen's input bridge under the record id and item key.
 */
object PlaceholderBinder {
    fun bind(
        item: ZPItem,
        parent: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) {
        val editText = EditText(parent.context).apply {
            layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            hint = item.input.placeholder
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Only a maxLines of exactly 1 gives a single-line field; 0 or 3 both leave it
            // multiline.
            isSingleLine = item.style.textStyle.maxLines == 1
        }
        val onData = ViewLabelCallback(editText, item, componentListener)
        // Data is bound before the text watcher is added, so setting the initial text does not
        // reach the input bridge as a user change.
        onData(uiData(item.key))
        editText.addTextChangedListener(TextChangeWatcher(TextChangeNotifier(componentListener, recordId, item.key)))
        val onFocus = FocusChangeCallback(componentListener, recordId, item.key)
        editText.setOnFocusChangeListener { _, hasFocus -> onFocus(hasFocus) }
        val onSubmit = TextSubmitCallback(componentListener, recordId, item.key)
        editText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) onSubmit(view.text.toString())
            // Returning false leaves the done action's default handling, such as closing the
            // keyboard, to the system.
            false
        }
        bindActions(editText, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
        bindItemListeners(editText, item.key, componentListener, recordId, onData)
        parent.addView(editText)
    }
}
