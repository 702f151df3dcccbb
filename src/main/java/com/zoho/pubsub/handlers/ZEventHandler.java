/*
 * Marker interface that extends BaseCallback without declaring any methods of its own.
 */
package com.zoho.pubsub.handlers;

import events.BaseCallback;

public interface ZEventHandler extends BaseCallback {
}
