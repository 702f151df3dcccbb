/*
 * Holds one record as immutable fields, mostly strings, and renders them as a labelled multi-line
 * block.
 */
package app.chat.model

data class AlnoTor(
    val id: String,
    val title: String,
    val displayMessage: String?,
    val message: String?,
    val translations: String?,
    val tags: String,
    val createdBy: String?,
    val type: String,
    val modifiedTime: String,
    val isPrivate: Long?,
    val meta: String?,
    val kind: String?,
    val primaryLanguage: String
) {
    override fun toString(): String {
        // trimMargin cuts each line through its '|' and drops the blank first and last lines;
        // nullable fields print as the text null.
        return """
  |AlnoTor [
  |  id: $id
  |  title: $title
  |  displayMessage: $displayMessage
  |  message: $message
  |  translations: $translations
  |  tags: $tags
  |  createdBy: $createdBy
  |  type: $type
  |  modifiedTime: $modifiedTime
  |  isPrivate: $isPrivate
  |  meta: $meta
  |  kind: $kind
  |  primaryLanguage: $primaryLanguage
  |]
  """.trimMargin()
    }
}
