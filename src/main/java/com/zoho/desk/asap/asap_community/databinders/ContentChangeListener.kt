/*
 * Runs the binder's content validation only when the new text differs from binder.currentContent.
 */
package com.zoho.desk.asap.asap_community.databinders

class ContentChangeListener(private val binder: AddEditTopicBinder): (String) -> Unit {
    override fun invoke(changedContent: String) {
        if (binder.currentContent != changedContent) {
            binder.isValidContent(changedContent)
        }
    }
}
