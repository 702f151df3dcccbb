package com.zoho.desk.platform.binder.core.action

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge

/**
 * Bridge interface for input interactions.
 *
 * It aggregates text events ([onTextChange], [onTextSubmit]), focus, checked-state,
 * page selection ([onPageSelected]), and web content load ([onWebContentLoaded]) callbacks.
 */
interface ZPlatformInputActionBridge: ZPlatformBaseDataBridge {

    /**
     * Called when the text value of an input field changes.
     *
     * @param recordId The record identifier containing the field.
     * @param fieldName The field identifier.
     * @param updatedText The new text value.
     */
    fun onTextChange(recordId: String, fieldName: String, updatedText: String?) {}

    /**
     * Called when a focus change event occurs on an input field.
     *
     * @param recordId The record identifier containing the field.
     * @param fieldName The field identifier.
     * @param focused `true` if the field gained focus, `false` if it lost focus.
     */
    fun onFocusChange(recordId: String, fieldName: String, focused: Boolean) {}

    /**
     * Called when a checked-state change event occurs.
     *
     * @param recordId The record identifier containing the field.
     * @param fieldName The field identifier.
     * @param checked `true` if the item is now checked, `false` if unchecked.
     */
    fun onCheckedChange(recordId: String, fieldName: String, checked: Boolean) { }

    /**
     * Called when a web content component has finished loading.
     *
     * @param recordId The record identifier containing the web content element.
     * @param fieldName The field identifier.
     */
    fun onWebContentLoaded(recordId: String, fieldName: String) { }

    /**
     * Called when input is submitted.
     *
     * @param recordId The record identifier containing the field.
     * @param fieldName The field identifier.
     * @param value The submitted text value, or null.
     */
    fun onTextSubmit(recordId: String, fieldName: String, value: String?){ }

    /**
     * Called when the selected page changes.
     *
     * @param recordId The record identifier containing the field.
     * @param fieldName The field identifier.
     * @param position The position of the newly selected page.
     */
    fun onPageSelected(recordId: String, fieldName: String, position: Int) { }
}
