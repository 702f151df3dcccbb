package messaging;

import java.util.Hashtable;

import transport.Request;
import transport.RequestState;

/**
 * A request a caller hands PubSub.process: sent on the user's connection, which must be active.
 */
public class ChatRequest extends Request {

    public ChatRequest(Hashtable params) {
        super(RequestState.PENDING, params, true);
    }
}
