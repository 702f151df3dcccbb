/*
 * Relays input events from bound views to the fragment's view model, keyed by record id and field
 * name. The events are check, focus, page selection, text change and submit, and web content load.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge

internal class InputActionBridgeImpl(
    private val fragment: ClassicScreenFragment
) : ZPlatformInputActionBridge {
    override fun onCheckedChange(recordId: String, fieldName: String, checked: Boolean) {
        // The view model is nullable, so each event is dropped silently while it is absent.
        fragment.viewModel?.onCheckedChange(recordId, fieldName, checked)
    }

    override fun onFocusChange(recordId: String, fieldName: String, hasFocus: Boolean) {
        fragment.viewModel?.onFocusChange(recordId, fieldName, hasFocus)
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        fragment.viewModel?.onPageSelected(recordId, fieldName, position)
    }

    /**
     * The text may be null and is passed on unchanged.
     */
    override fun onTextChange(recordId: String, fieldName: String, text: String?) {
        fragment.viewModel?.onTextChange(recordId, fieldName, text)
    }

    override fun onTextSubmit(recordId: String, fieldName: String, text: String?) {
        fragment.viewModel?.onTextSubmit(recordId, fieldName, text)
    }

    override fun onWebContentLoaded(recordId: String, fieldName: String) {
        fragment.viewModel?.onWebContentLoaded(recordId, fieldName)
    }
}
