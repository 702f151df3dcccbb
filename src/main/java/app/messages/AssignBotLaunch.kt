/*
 * Passes the agent id and session id to the view model's assignAgentToSession.
 */
package app.messages

internal suspend fun assignBotLaunch(fragment: MessageFragment, agentId: String, sessionId: String) {
    val vm = fragment.messageViewModel
    vm.assignAgentToSession(agentId, sessionId)
}
