package com.zoho.pubsub;

/**
 * Outcome of a PubSub subscribe or unsubscribe request: onFailed gets the error response, the
 * HTTP status or the exception.
 */
public interface NetworkCallback {
    void onSuccess();

    void onFailed(Object exception);
}
