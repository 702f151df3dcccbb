package app.chat;

import java.util.Hashtable;

import app.chat.listeners.AbstractConnectionListener;
import app.chat.listeners.NoOpEventListener;
import app.chat.listeners.NoOpJoinListener;
import app.chat.listeners.NoOpPresenceListener;
import app.chat.listeners.NoOpTypingListener;
import app.chat.messaging.WmsConnection;
import app.util.flags.BitFlags;
import connection.ConnectionException;
import messaging.ChatRequest;
import messaging.ChatTask;
import packets.Packet;
import rooms.ChatRoom;
import transport.Request;
import transport.RequestException;
import z20.AuthToken;

/**
 * One realtime connection per key (PubSub keys them by user), with the listeners registered on it.
 * The one-letter statics are PubSub's entry points.
 */
public class ChatRegistry {

    protected static final Hashtable<String, ChatRegistry> instances = new Hashtable<String, ChatRegistry>();

    final WmsConnection connection = new WmsConnection();

    private boolean held;
    private String oauthToken;
    private long oauthExpiry;

    public static ChatRegistry getOrCreate(String key) {
        synchronized (instances) {
            ChatRegistry registry = instances.get(key);
            if (registry == null) {
                registry = new ChatRegistry();
                instances.put(key, registry);
            }
            return registry;
        }
    }

    public void addEventListener(Chat.Category type, NoOpEventListener listener) {
        connection.addListener(type, listener);
    }

    public void addPresenceListener(Chat.Category type, NoOpPresenceListener listener) {
        connection.addListener(type, listener);
    }

    public void addTypingListener(Chat.Category type, NoOpTypingListener listener) {
        connection.addListener(type, listener);
    }

    public void addJoinListener(Chat.Category type, NoOpJoinListener listener) {
        connection.addListener(type, listener);
    }

    public void removeEventListener(Chat.Category type, NoOpEventListener listener) {
        connection.removeListener(type, listener);
    }

    public void removePresenceListener(Chat.Category type, NoOpPresenceListener listener) {
        connection.removeListener(type, listener);
    }

    public void removeTypingListener(Chat.Category type, NoOpTypingListener listener) {
        connection.removeListener(type, listener);
    }

    public void removeJoinListener(Chat.Category type, NoOpJoinListener listener) {
        connection.removeListener(type, listener);
    }

    public void clearListeners(Chat.Category type) {
        connection.removeListeners(type);
    }

    /**
     * Sends the request on the key's connection. Without a live connection, a request that
     * requires one is refused and any other one fails.
     */
    public static void send(String key, Request request) throws RequestException, ConnectionException {
        ChatRegistry registry = instances.get(key);
        if (registry == null || !registry.connection.isConnected()) {
            if (request.requiresActiveConnection()) {
                throw new ConnectionException("No connection for " + key);
            }
            request.fail();
            return;
        }
        registry.connection.sendPacket(request);
    }

    /** Forgets the session, so that the next connect starts a new one. */
    public static void a(String key) {
        getOrCreate(key).connection.resetSession();
    }

    /**
     * Connects with the token (or a newer one given by o while it is valid); a sid given is sent
     * as the first packet.
     */
    public static void b(String key, String sid, AuthToken token, ChatRoom product, BitFlags mode, Hashtable<String, String> headers) throws ConnectionException {
        ChatRegistry registry = getOrCreate(key);
        String oauth = registry.oauthToken != null && registry.oauthExpiry > System.currentTimeMillis()
                ? registry.oauthToken : token.getToken();
        Packet ledger = sid != null ? new Packet().put("sid", sid) : null;
        registry.connection.connect(ledger, oauth, product, mode, headers);
    }

    public static void c(String key) {
        getOrCreate(key).connection.disconnect();
    }

    /** Holds the connection: no reconnect until k resumes it. */
    public static void f(String key) {
        ChatRegistry registry = getOrCreate(key);
        registry.held = true;
        registry.connection.cancelReconnect();
    }

    public static boolean g(String key) {
        return getOrCreate(key).connection.isConnected();
    }

    public static boolean h(String key) {
        return getOrCreate(key).held;
    }

    public static void i(String key, ChatRequest request) throws RequestException, ConnectionException {
        send(key, request);
    }

    public static void j(String key, ChatTask task) throws RequestException, ConnectionException {
        getOrCreate(key).connection.sendRaw(task);
    }

    public static void k(String key) {
        ChatRegistry registry = getOrCreate(key);
        registry.held = false;
        registry.connection.resume();
    }

    public static void m(String key, AbstractConnectionListener listener) {
        getOrCreate(key).connection.setConfig(listener);
    }

    /** After this a dropped connection is not reconnected on its own. */
    public static void n(String key) {
        getOrCreate(key).connection.cancelReconnect();
    }

    /** A refreshed OAuth token for the next connect, valid until expiryTime (ms). */
    public static void o(String key, String token, long expiryTime) {
        ChatRegistry registry = getOrCreate(key);
        registry.oauthToken = token;
        registry.oauthExpiry = expiryTime;
    }
}
