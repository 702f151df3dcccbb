package packets;

import app.chat.listeners.ResultHandler;
import transport.OutboundPacket;
import transport.RequestState;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A sent packet that waits for the server's reply, which carries the same "reqid". It ends once:
 * completed by the reply, failed, or cancelled when the connection closes first; the callback
 * then gets the final state's name and this packet.
 */
public class Result extends OutboundPacket implements ResultHandler {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String requestId = String.valueOf(NEXT_ID.incrementAndGet());
    private RequestState state;
    private Hashtable reply;
    private Callback callback;

    public Result(RequestState state, Map params) {
        super(params);
        this.state = state;
        put("reqid", requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    public synchronized RequestState getState() {
        return state;
    }

    /** The server's reply packet; null until the result is completed. */
    public synchronized Hashtable getReply() {
        return reply;
    }

    @Override
    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    public void complete(Hashtable reply) {
        finish(RequestState.COMPLETED, reply);
    }

    public void fail() {
        finish(RequestState.FAILED, null);
    }

    public void cancel() {
        finish(RequestState.CANCELLED, null);
    }

    private void finish(RequestState end, Hashtable reply) {
        synchronized (this) {
            if (state != RequestState.PENDING) {
                return;
            }
            state = end;
            this.reply = reply;
        }
        if (callback != null) {
            callback.onResult(end.name(), this);
        }
    }
}
