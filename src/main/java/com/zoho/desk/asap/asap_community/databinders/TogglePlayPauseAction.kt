/*
 * Action that calls togglePlayAndPause on the binder, passing it the binder's current uiHandler.
 */
package com.zoho.desk.asap.asap_community.databinders

class TogglePlayPauseAction(private val binder: TopicDetailsBinder): () -> Unit {
    override fun invoke() {
        binder.togglePlayAndPause(
            uiHandler = binder.uiHandler
        )
    }
}
