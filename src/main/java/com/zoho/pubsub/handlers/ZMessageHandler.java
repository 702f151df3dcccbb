/*
 * Message handler type stored in PubSubState's handler lists; it adds no members.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.CustomMessageHandler;

public class ZMessageHandler extends CustomMessageHandler {
}
