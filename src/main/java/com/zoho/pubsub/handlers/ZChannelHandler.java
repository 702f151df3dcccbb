/*
 * Message listener subclass that inherits all behaviour from NoOpMessageListener.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.NoOpMessageListener;

public class ZChannelHandler extends NoOpMessageListener {
}
