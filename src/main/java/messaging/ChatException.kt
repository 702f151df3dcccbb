package messaging

/** A realtime chat request was refused or failed before it reached the connection. */
class ChatException(message: String) : Exception(message)
