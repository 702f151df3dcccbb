/*
 * Pairs a message id with its full content and prints both labelled.
 */
package app.chat.model

data class MessageFullContent(
  val id: String,
  val fullContent: String
){
  override fun toString(): String {
    return """
    |MessageFullContents [
    |  id: $id
    |  fullContent: $fullContent
    |]
    """.trimMargin()
  }
}
