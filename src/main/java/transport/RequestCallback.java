package transport;

import app.chat.listeners.ResultHandler;

/**
 * Told how a request ended (see packets.Result).
 */
public interface RequestCallback extends ResultHandler.Callback {
}
