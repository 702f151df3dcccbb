package whatsapp

import attachment.TabListener

/**
 * The chat SDK's tab callback for the FSM host. The host shows the session list and conversation
 * as plain screens without tabs of its own, so a selected SDK tab changes nothing here.
 */
class ChatHandler : TabListener {

    override fun onTabSelected(index: Int) {
        // No host tabs to follow
    }
}
