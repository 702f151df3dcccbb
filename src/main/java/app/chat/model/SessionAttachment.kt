/*
 * Holds one attachment's details as an immutable value, tied to its session through sessionId.
 */
package app.chat.model

data class SessionAttachment (
    val id: String,
    val name: String,
    val size: String,
    val type: String,
    val createdTime: String,
    val url: String,
    val kind: String,
    val sessionId: String
) {
    /**
     * Prints all eight fields one per line; size is a String, so it appears exactly as stored.
     */
    override fun toString(): String = """
  |SessionAttachment [
  |  id: $id
  |  name: $name
  |  size: $size
  |  type: $type
  |  createdTime: $createdTime
  |  url: $url
  |  kind: $kind
  |  sessionId: $sessionId
  |]
  """.trimMargin()
}
