/*
 * Carries one chat message record, with its session, direction, status and optional payload
 * fields, and prints it as a labelled multi-line block.
 */
package app.chat.model

/**
 * Optional parts such as attachment, layout and meta are nullable strings; read is a Long shown
 * under the isRead label.
 */
data class Message(
  val id: String,
  val sessionId: String,
  val displayMessage: String,
  val createdTime: String,
  val statusUpdatedTime: String,
  val actor: String,
  val direction: String,
  val indexValue: Long,
  val replyToMessage: String?,
  val attachment: String?,
  val fullContentUrl: String?,
  val contentType: String,
  val status: String,
  val info: String?,
  val location: String?,
  val layout: String?,
  val template: String?,
  val meta: String?,
  val read: Long,
  val type: String,
  val kind: String,
  val externalInfo: String?,
  val action: String?
){
  /**
   * The template labels fullContentUrl as fullContentURL and read as isRead, so printed labels
   * don't always match property names.
   */
  override fun toString(): String {
    return """
    |Messages [
    |  id: $id
    |  sessionId: $sessionId
    |  displayMessage: $displayMessage
    |  createdTime: $createdTime
    |  statusUpdatedTime: $statusUpdatedTime
    |  actor: $actor
    |  direction: $direction
    |  indexValue: $indexValue
    |  replyToMessage: $replyToMessage
    |  attachment: $attachment
    |  fullContentURL: $fullContentUrl
    |  contentType: $contentType
    |  status: $status
    |  info: $info
    |  location: $location
    |  layout: $layout
    |  template: $template
    |  meta: $meta
    |  isRead: $read
    |  type: $type
    |  kind: $kind
    |  externalInfo: $externalInfo
    |  action: $action
    |]
    """.trimMargin()
  }
}
