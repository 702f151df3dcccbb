/*
 * Holds four immutable fields with value equality and prints them, one per line, as a labelled
 * block.
 */
package app.chat.model

data class AttachFormat(
    val channelName: String,
    val type: String,
    val size: Long,
    val supported: String
) {
    override fun toString(): String {
        return """
  |AttachFormat [
  |  channelName: $channelName
  |  type: $type
  |  size: $size
  |  supported: $supported
  |]
  """.trimMargin()
    }
}
