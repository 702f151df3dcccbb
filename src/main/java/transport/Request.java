package transport;

import packets.Result;

import java.util.Hashtable;

/**
 * A request on a chat connection: its params are the packet's fields, and its callback hears the
 * reply. One that requires an active connection is refused when there is none; any other one
 * fails quietly then.
 */
public class Request extends Result {

    private final boolean requiresActiveConnection;

    public Request(RequestState state, Hashtable params) {
        this(state, params, false);
    }

    public Request(RequestState state, Hashtable params, boolean requiresActiveConnection) {
        super(state, params);
        this.requiresActiveConnection = requiresActiveConnection;
    }

    public boolean requiresActiveConnection() {
        return requiresActiveConnection;
    }
}
