/*
 * Chat listener subclass that adds nothing to NoOpChatListener's behaviour.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.NoOpChatListener;

public class ZBotHandler extends NoOpChatListener {
}
