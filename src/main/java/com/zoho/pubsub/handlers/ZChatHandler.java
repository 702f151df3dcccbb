/*
 * Room listener subclass that inherits all behaviour from NoOpRoomListener.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.NoOpRoomListener;

public class ZChatHandler extends NoOpRoomListener {
}
