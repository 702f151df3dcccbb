package rooms

/**
 * The product (or message category) a realtime connection, subscription or message belongs to,
 * by its code, such as "IM" for the chat SDK.
 */
class ChatRoom(val name: String)
