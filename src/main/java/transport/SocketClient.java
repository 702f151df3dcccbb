/*
 * Keeps one OkHttp WebSocket for the realtime connection and replaces it on every open. openSocket
 * stores the URL, token, room, mode bits, ledger packet and headers, and sendHandshake, reconnect
 * and resume reopen with them, so openSocket must run first. open() builds the query and headers,
 * installs the new socket and cancels the old one; Frames ignores callbacks from any socket that
 * is no longer current. On open, Frames sends the ledger; each text frame is parsed into
 * Hashtables, and deliver first completes the pending Result whose reqid matches, then passes the
 * packet to the listener. sendPacket registers a Result in pending before sending and removes it
 * if the send fails.
 */
package transport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.util.flags.BitFlags;
import connection.ConnectionException;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import packets.Packet;
import packets.Result;
import rooms.ChatRoom;

/**
 * The realtime connection's socket: a WebSocket (OkHttp) to the connect URL, with the product,
 * the config bits and the session (sid, xa) as query parameters and the OAuth token as the
 * Authorization header. Every text frame holds one JSON packet or an array of them; a packet that
 * carries the "reqid" of a pending Result completes it.
 */
public class SocketClient {

    /**
     * Each open derives its own client from this one with newBuilder, which shares its connection
     * pool and dispatcher.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private SocketListener listener;
    private WebSocket webSocket;
    /**
     * Written from OkHttp's callback threads and read by senders on other threads.
     */
    private volatile boolean connected;
    /**
     * While set, every later open adds reconnect=true.
     */
    private boolean reconnect;
    /**
     * Sixty seconds unless setTimeout changes it; used for both the ping interval and the read
     * timeout.
     */
    private int timeoutSeconds = 60;

    private String url;
    private String token;
    private ChatRoom room;
    private BitFlags mode;
    private Packet ledger;
    /**
     * Starts empty; an openSocket call with null headers keeps the current map.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Set before sending, so it holds the packet even when the send failed.
     */
    private Packet lastPacket;
    /**
     * Keyed by request id; filled by sending threads and emptied on OkHttp's callback thread,
     * hence concurrent.
     */
    private final Map<String, Result> pending = new ConcurrentHashMap<String, Result>();

    public static SocketClient create() {
        return new SocketClient();
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Seconds between pings, and the longest wait for a frame. */
    public void setTimeout(int seconds) {
        this.timeoutSeconds = seconds;
    }

    /** Whether the next open asks the server to resume the session rather than start one. */
    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * Opens the socket; the ledger packet, when given, is the first one sent once it is open.
     */
    public void openSocket(String url, String token, ChatRoom room, BitFlags mode, Packet ledger,
            Map<String, String> headers, String sessionId, String authToken) {
        this.url = url;
        this.token = token;
        this.room = room;
        this.mode = mode;
        this.ledger = ledger;
        // A null map leaves the headers from an earlier open in place.
        if (headers != null) {
            this.headers = headers;
        }
        open(url, sessionId, authToken);
    }

    /**
     * Opens a new socket for the stored session, to the given host (or the first URL's).
     */
    public void sendHandshake(String host, String sessionId, String authToken) throws ConnectionException {
        // Before any openSocket call there is nothing to reconnect to.
        if (url == null) {
            throw new ConnectionException("No socket was opened");
        }
        if (listener != null) {
            listener.onBeforeConnect();
        }
        String target = url;
        if (host != null) {
            // The scheme and its "://" are kept (indexOf + 3 spans those three characters), and
            // the host and path become host + "/pconnect"; any path or query in the stored URL is
            // dropped.
            target = url.substring(0, url.indexOf("://") + 3) + host + "/pconnect";
        }
        open(target, sessionId, authToken);
    }

    public void reconnect(String sessionId, String authToken) throws ConnectionException {
        sendHandshake(null, sessionId, authToken);
    }

    /** Opens the socket again if it is closed. */
    public void resume() throws ConnectionException {
        // Passes null session id and auth token, so the reopened URL carries no sid or xa.
        if (!connected) {
            reconnect(null, null);
        }
    }

    public void close() {
        // A local copy, so a concurrent open cannot swap the socket between the null check and the
        // close.
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    public void sendPacket(OutboundPacket packet) throws ConnectionException {
        if (packet instanceof Result) {
            // Registered before the frame goes out, so a reply that arrives at once still finds
            // its Result.
            pending.put(((Result) packet).getRequestId(), (Result) packet);
        }
        lastPacket = packet;
        try {
            sendText(packet.toJson());
        } catch (ConnectionException e) {
            if (packet instanceof Result) {
                // The two-argument remove drops the entry only if it still maps to this packet.
                pending.remove(((Result) packet).getRequestId(), packet);
            }
            throw e;
        }
    }

    public void send(ResourceViewModel info) throws ConnectionException {
        sendText(info.getRaw());
    }

    public void ping() throws ConnectionException {
        sendText(new Packet().put("mtype", "ping").toJson());
    }

    /** Asks the server for the chat's messages since the time given (ms). */
    public void requestHistory(String chid, long time) {
        try {
            // A failed history request is reported to the listener as a close instead of being
            // thrown.
            sendText(new Packet().put("mtype", "history").put("chid", chid).put("t", String.valueOf(time)).toJson());
        } catch (ConnectionException e) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public Packet getLastPacket() {
        return lastPacket;
    }

    private void sendText(String text) throws ConnectionException {
        WebSocket socket = webSocket;
        // Sending fails when no socket exists, it has not opened yet, or OkHttp's send returns
        // false because the socket is closing or its queue is full.
        if (socket == null || !connected || !socket.send(text)) {
            throw new ConnectionException("The socket is not open");
        }
    }

    /**
     * Synchronized with isCurrent, so a callback cannot check for its socket while the replacement
     * is being installed.
     */
    private synchronized void open(String target, String sessionId, String authToken) {
        if (listener != null) {
            listener.onConnectStart();
        }
        // The system property wms.url (scheme, host and port) points the socket at another server.
        String server = System.getProperty("wms.url");
        if (server != null) {
            target = server + target.substring(target.indexOf('/', target.indexOf("://") + 3));
        }
        // HttpUrl only parses http and https, so the leading "ws" is rewritten: wss becomes https
        // and ws becomes http; OkHttp accepts these for WebSocket requests.
        HttpUrl.Builder query = HttpUrl.get(target.replaceFirst("^ws", "http")).newBuilder();
        if (room != null) {
            query.addQueryParameter("prd", room.getName());
        }
        if (mode != null) {
            query.addQueryParameter("config", String.valueOf(mode.getBits()));
        }
        if (sessionId != null) {
            query.addQueryParameter("sid", sessionId);
        }
        if (authToken != null) {
            query.addQueryParameter("xa", authToken);
        }
        if (reconnect) {
            query.addQueryParameter("reconnect", "true");
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(query.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (token != null) {
            // header() replaces any Authorization value from the custom headers.
            request.header("Authorization", "Zoho-oauthtoken " + token);
        }
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .pingInterval(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        WebSocket previous = webSocket;
        // Cleared before the new socket is installed, so sends fail until that socket opens.
        connected = false;
        webSocket = client.newWebSocket(request.build(), new Frames());
        if (previous != null) {
            // The old socket is cancelled only after it stops being current, so its failure
            // callback is ignored and sends no onClose.
            previous.cancel();
        }
    }

    /** Waits for a running open() so that its socket is already the current one. */
    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    /** Follows the current socket only; a replaced one's late callbacks are dropped. */
    private class Frames extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket)) {
                return;
            }
            connected = true;
            if (listener != null) {
                listener.onOpen();
            }
            // The ledger goes out first, straight on the socket, since it is the one just opened.
            if (ledger != null) {
                socket.send(ledger.toJson());
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) {
                return;
            }
            try {
                // A leading '[' selects array parsing; for example, "[{...},{...}]" delivers two
                // packets in order.
                Object value = text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        deliver(toHashtable(array.getJSONObject(i)));
                    }
                } else {
                    deliver(toHashtable((JSONObject) value));
                }
            } catch (JSONException e) {
                // A frame that is no JSON packet is dropped.
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the server's close with a normal close (code 1000).
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            closed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            closed(socket);
        }

        /**
         * Both the clean close and the failure path end here; only the current socket clears
         * connected and sends onClose.
         */
        private void closed(WebSocket socket) {
            if (!isCurrent(socket)) {
                return;
            }
            connected = false;
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    private void deliver(Hashtable packet) {
        Object requestId = packet.get("reqid");
        // remove makes each reply complete its Result once; later packets with the same reqid
        // reach only the listener.
        Result result = requestId != null ? pending.remove(requestId.toString()) : null;
        if (result != null) {
            // The Result completes before the listener sees the same packet.
            result.complete(packet);
        }
        if (listener != null) {
            listener.onPacket(packet);
        }
    }

    private static Hashtable toHashtable(JSONObject object) throws JSONException {
        Hashtable table = new Hashtable();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = toValue(object.get(key));
            // Hashtable rejects null values, so keys whose JSON value is null are left out.
            if (value != null) {
                table.put(key, value);
            }
        }
        return table;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toHashtable((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null: in an object the key is then skipped, but in a list it
        // stays, so {"a":null,"b":[1,null]} becomes {b=[1, null]}.
        return value == JSONObject.NULL ? null : value;
    }
}
