/*
 * Hands PubSub's handlers and info messages to the WmsConnection that ChatRegistry keeps for a
 * key, creating that registry on first use. Every method looks the connection up again through the
 * same lookup, so calls with one key always reach one connection. Sending wraps the message in a
 * pending Request and leaves the choice between sending it, failing it and throwing to
 * ChatRegistry.send.
 */
package app.chat;

import java.util.Hashtable;

import app.chat.listeners.ResultHandler;
import app.chat.messaging.WmsConnection;
import com.zoho.pubsub.handlers.ZBotHandler;
import com.zoho.pubsub.handlers.ZChannelHandler;
import com.zoho.pubsub.handlers.ZChatHandler;
import com.zoho.pubsub.handlers.ZContactsHandler;
import com.zoho.pubsub.handlers.ZEntityChatHandler;
import com.zoho.pubsub.handlers.ZEventHandler;
import app.chat.listeners.CustomMessageHandler;
import connection.ConnectionException;
import messaging.WmMessageType;
import transport.Request;
import transport.RequestException;
import transport.RequestState;

/**
 * PubSub's handlers on the key's connection: bots, channels, chats and entity chats each listen
 * to their chat kind; a set replaces the kind's listeners, an add keeps them.
 */
public final class ChatHandlerRegistry {

    private ChatHandlerRegistry() {
    }

    /**
     * getOrCreate never returns null: a key with no registry yet gets a new one whose connection
     * is not connected, so listeners can be registered before any connect.
     */
    private static WmsConnection connection(String key) {
        return ChatRegistry.getOrCreate(key).connection;
    }

    public static void p(String key, ZBotHandler handler) {
        connection(key).addListener(Chat.Category.BOT, handler);
    }

    public static void u(String key, ZBotHandler handler) {
        connection(key).removeListener(Chat.Category.BOT, handler);
    }

    public static void B(String key, ZChannelHandler handler) {
        // Clearing and adding are two separate calls that hold no lock here; both lookups return
        // the registry stored under the key, so they act on the same connection.
        connection(key).removeListeners(Chat.Category.CHANNEL);
        connection(key).addListener(Chat.Category.CHANNEL, handler);
    }

    public static void q(String key, ZChannelHandler handler) {
        connection(key).addListener(Chat.Category.CHANNEL, handler);
    }

    public static void v(String key, ZChannelHandler handler) {
        connection(key).removeListener(Chat.Category.CHANNEL, handler);
    }

    public static void C(String key, ZChatHandler handler) {
        connection(key).removeListeners(Chat.Category.CHAT);
        connection(key).addListener(Chat.Category.CHAT, handler);
    }

    public static void r(String key, ZChatHandler handler) {
        connection(key).addListener(Chat.Category.CHAT, handler);
    }

    public static void w(String key, ZChatHandler handler) {
        connection(key).removeListener(Chat.Category.CHAT, handler);
    }

    public static void E(String key, ZEntityChatHandler handler) {
        connection(key).removeListeners(Chat.Category.ENTITY_CHAT);
        connection(key).addListener(Chat.Category.ENTITY_CHAT, handler);
    }

    public static void s(String key, ZEntityChatHandler handler) {
        connection(key).addListener(Chat.Category.ENTITY_CHAT, handler);
    }

    public static void x(String key, ZEntityChatHandler handler) {
        connection(key).removeListener(Chat.Category.ENTITY_CHAT, handler);
    }

    /**
     * Contacts take one handler through a setter rather than the per-kind add and remove lists
     * used above.
     */
    public static void D(String key, ZContactsHandler handler) {
        connection(key).setContactsListener(handler);
    }

    /** The handler of every packet no chat kind takes (custom, cross-product, presence ...). */
    public static void F(String key, CustomMessageHandler handler) {
        connection(key).setExtListener(handler);
    }

    /**
     * Sends an info message into the chat; a handler that is also a result callback hears how it
     * ended.
     */
    public static void z(String key, String chatId, Object message, ZEventHandler handler) throws RequestException, ConnectionException {
        // Hashtable rejects null values with a NullPointerException, which is why chid and msg go
        // in only when they are non-null.
        Hashtable params = new Hashtable();
        // The type code is sent as its decimal string, not as a number.
        params.put("mtype", String.valueOf(WmMessageType.WM_NFY_INFOMSG.getCode()));
        if (chatId != null) {
            params.put("chid", chatId);
        }
        if (message != null) {
            params.put("msg", message);
        }
        Request request = new Request(RequestState.PENDING, params);
        // Only a handler that also implements ResultHandler.Callback hears the outcome; any other
        // handler gets nothing back from this call.
        if (handler instanceof ResultHandler.Callback) {
            request.setCallback((ResultHandler.Callback) handler);
        }
        // send looks in ChatRegistry.instances without creating an entry, so a key never used
        // before counts as not connected.
        ChatRegistry.send(key, request);
    }
}
