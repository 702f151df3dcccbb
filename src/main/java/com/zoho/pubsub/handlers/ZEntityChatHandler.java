/*
 * Invite listener subclass that inherits all behaviour from NoOpInviteListener.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.NoOpInviteListener;

public class ZEntityChatHandler extends NoOpInviteListener {
}
