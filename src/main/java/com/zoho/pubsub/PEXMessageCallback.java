/*
 * Callback contract that adds a failure hook with an untyped error object.
 */
package com.zoho.pubsub;

import events.BaseCallback;

public interface PEXMessageCallback extends BaseCallback {
    void onFailed(Object error);
}
