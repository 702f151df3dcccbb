/*
 * Toggles the binder's play/pause state, passing the binder's own UI handler.
 */
package com.zoho.desk.asap.asap_community.databinders

internal class TopicDetailsTtsToggle(
    private val binder: TopicDetailsBinder,
) : () -> Unit {

    override fun invoke() {
        binder.togglePlayAndPause(uiHandler = binder.uiHandler)
    }
}
