/*
 * Assigns the given agent to the given session through the fragment's view model.
 */
package app.messages

internal suspend fun assignAgentLaunch(fragment: MessageFragment, agentId: String, sessionId: String) {
    val vm = fragment.messageViewModel
    vm.assignAgent(agentId, sessionId)
}
