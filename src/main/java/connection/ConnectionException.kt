package connection

/** The realtime connection could not be opened or used (no domain configured, socket down). */
class ConnectionException(message: String) : Exception(message)
