package app.chat.messaging;

import app.chat.ChatRegistry;

import java.util.Hashtable;

import connection.ConnectionException;

import transport.Request;
import transport.RequestCallback;
import transport.RequestException;
import transport.RequestState;

/**
 * Both send methods build the request first but send it only when a callback is supplied.
 */
public class RequestSender {


    /**
     * Sends a request on the given chat channel. Nothing is sent when no callback is given.
     *
     * @param chatName     the name of the chat channel
     * @param params       the hashtable containing the request parameters
     * @param requestState the state of the request
     * @param callback     the callback
     */
    public void sendRequest(final String chatName, final Hashtable params, final RequestState requestState, final RequestCallback callback) throws RequestException, ConnectionException {
        // Initialize request
        final Request request = new Request(requestState, params);

        // Initialize listener
        if (callback != null) {
            // The callback is attached before the request goes to ChatRegistry, so it is already
            // set when sent.
            request.setCallback(callback);
            // Send the request
            ChatRegistry.send(chatName, request);
        }
    }

    /**
     * Same as sendRequest, but passes requiresActiveConnection into the Request; with a null
     * callback nothing is sent.
     */
    public void sendRequestFlagged(final String chatName, final Hashtable params, final RequestState requestState, final RequestCallback callback, final boolean requiresActiveConnection) throws RequestException, ConnectionException {
        // Initialize request
        final Request request = new Request(requestState, params, requiresActiveConnection);

        if (callback != null) {
            // Initialize listener
            request.setCallback(callback);

            // Send the request
            ChatRegistry.send(chatName, request);
        }
    }
}
