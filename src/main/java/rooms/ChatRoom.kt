package rooms

/**
 * The product a PubSub connection belongs to (e.g. "IM"): the name it subscribes and connects
 * under, and the room a cross-product message arrived for.
 */
class ChatRoom(private val name: String) {
    /** The product code. */
    fun a(): String = name

    override fun toString(): String = name
}
