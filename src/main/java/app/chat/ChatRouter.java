/*
 * Static helpers that attach and detach listeners of four chat categories on per-chat-id entries
 * kept in the inherited instances map. addServiceChatListener, removeCollaborationListener,
 * removeCustomChatListener and removePresenceChatListener each clear their category on an existing
 * entry, then register the given listener. sendServiceChat and addCollaborationListener,
 * addCustomChatListener and addPresenceChatListener register through ChatRegistry.getOrCreate
 * without clearing. sendCollaboration, sendCustomChat, sendPresenceChat and
 * removeServiceChatListener detach one listener, only when an entry exists.
 */
package app.chat;

import app.chat.listeners.NoOpEventListener;
import app.chat.listeners.NoOpJoinListener;
import app.chat.listeners.NoOpPresenceListener;
import app.chat.listeners.NoOpTypingListener;

public class ChatRouter extends ChatRegistry {

    /**
     * Clears existing service chat listeners for the chat, then registers the given one.
     */
    public static void addServiceChatListener(String chatId, NoOpEventListener eventListener) {
        // A null chatId makes the call a no-op; clearing happens only for an existing entry.
        if (chatId != null) {
            if (instances.containsKey(chatId)) {
                instances.get(chatId).clearListeners(Chat.Category.SERVICECHAT);
            }
            sendServiceChat(chatId, eventListener);
        }
    }

    public static void addCollaborationListener(String chatId, NoOpPresenceListener eventListener) {
        if (chatId != null) {
            // No containsKey check here; the entry comes from ChatRegistry.getOrCreate, and the
            // listener is added beside any already registered.
            ChatRegistry.getOrCreate(chatId).addPresenceListener(Chat.Category.COLLABORATION, eventListener);
        }
    }

    public static void addCustomChatListener(String chatId, NoOpTypingListener eventListener) {
        if (chatId != null) {
            ChatRegistry.getOrCreate(chatId).addTypingListener(Chat.Category.CUSTOMCHAT, eventListener);
        }
    }

    public static void addPresenceChatListener(String chatId, NoOpJoinListener eventListener) {
        if (chatId != null) {
            ChatRegistry.getOrCreate(chatId).addJoinListener(Chat.Category.PRESENCE_CHAT, eventListener);
        }
    }

    /**
     * Adds to the service chat category without clearing it, unlike addServiceChatListener.
     */
    public static void sendServiceChat(String chatId, NoOpEventListener eventListener) {
        if (chatId != null) {
            ChatRegistry.getOrCreate(chatId).addEventListener(Chat.Category.SERVICECHAT, eventListener);
        }
    }

    /**
     * Detaches eventListener from the collaboration category only when an entry for chatId exists;
     * unknown ids are ignored.
     */
    public static void sendCollaboration(String chatId, NoOpPresenceListener eventListener) {
        if (instances.containsKey(chatId)) {
            ChatRegistry chatRegistryObject = instances.get(chatId);
            chatRegistryObject.removePresenceListener(Chat.Category.COLLABORATION, eventListener);
        }
    }

    /**
     * Detaches one custom chat typing listener when the entry exists, leaving other listeners
     * registered.
     */
    public static void sendCustomChat(String chatId, NoOpTypingListener eventListener) {
        if (instances.containsKey(chatId)) {
            ChatRegistry chatRegistryObject = instances.get(chatId);
            chatRegistryObject.removeTypingListener(Chat.Category.CUSTOMCHAT, eventListener);
        }
    }

    /**
     * Detaches one presence chat join listener when the entry exists, leaving other listeners
     * registered.
     */
    public static void sendPresenceChat(String chatId, NoOpJoinListener eventListener) {
        if (instances.containsKey(chatId)) {
            ChatRegistry chatRegistryObject = instances.get(chatId);
            chatRegistryObject.removeJoinListener(Chat.Category.PRESENCE_CHAT, eventListener);
        }
    }

    /**
     * Detaches one service chat listener, leaving others in that category registered.
     */
    public static void removeServiceChatListener(String chatId, NoOpEventListener eventListener) {
        if (instances.containsKey(chatId)) {
            instances.get(chatId).removeEventListener(Chat.Category.SERVICECHAT, eventListener);
        }
    }

    /**
     * Clears existing collaboration listeners for the chat, then registers the given one.
     */
    public static void removeCollaborationListener(String chatId, NoOpPresenceListener eventListener) {
        // Registration goes through addCollaborationListener, so the listener lands on the same
        // entry whose category was just cleared.
        if (chatId != null) {
            if (instances.containsKey(chatId)) {
                instances.get(chatId).clearListeners(Chat.Category.COLLABORATION);
            }
            addCollaborationListener(chatId, eventListener);
        }
    }

    /**
     * Clears existing custom chat listeners for the chat, then registers the given one.
     */
    public static void removeCustomChatListener(String chatId, NoOpTypingListener eventListener) {
        // Registration goes through addCustomChatListener after the custom chat category is
        // cleared.
        if (chatId != null) {
            if (instances.containsKey(chatId)) {
                instances.get(chatId).clearListeners(Chat.Category.CUSTOMCHAT);
            }
            addCustomChatListener(chatId, eventListener);
        }
    }

    /**
     * Clears existing presence chat listeners for the chat, then registers the given one.
     */
    public static void removePresenceChatListener(String chatId, NoOpJoinListener eventListener) {
        // Registration goes through addPresenceChatListener after the presence chat category is
        // cleared.
        if (chatId != null) {
            if (instances.containsKey(chatId)) {
                instances.get(chatId).clearListeners(Chat.Category.PRESENCE_CHAT);
            }
            addPresenceChatListener(chatId, eventListener);
        }
    }
}
