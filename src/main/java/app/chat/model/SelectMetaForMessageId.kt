/*
 * Wraps a single nullable meta string as an immutable value.
 */
package app.chat.model

data class SelectMetaForMessageId (
    val meta: String?
) {
    override fun toString(): String = """
  |SelectMetaForMessageId [
  |  meta: $meta
  |]
  """.trimMargin()
}
