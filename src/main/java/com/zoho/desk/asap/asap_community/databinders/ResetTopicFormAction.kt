/*
 * Clears all add/edit topic form state on the binder, tags and attachments included, and sets the
 * notify and draft flags to false. It then asks the UI handler to refresh.
 */
package com.zoho.desk.asap.asap_community.databinders

internal class ResetTopicFormAction(private val binder: AddEditTopicBinder) : Function0<Unit?> {

    override fun invoke(): Unit? {
        binder.topicData = null
        binder.currentCategId = null
        binder.currentSubCategId = null
        binder.currentTopicId = null
        binder.currentCategName = null
        binder.currentSubCategName = null
        binder.currentTitle = null
        binder.currentContent = null
        binder.currentType = null
        binder.currentNotify = false
        binder.isDraft = false
        binder.tagList.clear()
        binder.clearAttachments()
        // This returns null when there is no UI handler, which is why the return type is Unit?.
        return binder.uiHandler?.refresh()
    }
}
