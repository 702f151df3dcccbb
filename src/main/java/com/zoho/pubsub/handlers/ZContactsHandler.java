/*
 * Contact update handler subclass that adds no members of its own.
 */
package com.zoho.pubsub.handlers;

import app.chat.listeners.ContactUpdateHandler;

public class ZContactsHandler extends ContactUpdateHandler {
}
