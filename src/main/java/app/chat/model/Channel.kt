/*
 * Holds one channel record as an immutable value and renders it as a multi-line labelled block for
 * logs or display.
 */
package app.chat.model

/**
 * Fields printed under is-prefixed labels, such as active, owner and sandBox, hold Long values;
 * equality and copy still come from all fifteen properties.
 */
data class Channel(
  val id: String,
  val integrationService: String,
  val name: String,
  val active: Long,
  val storageEnabled: Long,
  val createdTime: String,
  val authenticationUrl: String?,
  val authorizationPending: Long,
  val accountName: String?,
  val subscribed: Long,
  val logoURL: String,
  val createdBy: String,
  val owner: Long,
  val kind: String,
  val sandBox: Long
){
  /**
   * trimMargin strips each line up to its bar, so the output is flush left; nullable fields print
   * as the word null.
   */
  override fun toString(): String {

    return """
    |Channels [
    |  id: $id
    |  integrationService: $integrationService
    |  name: $name
    |  isActive: $active
    |  isStorageEnabled: $storageEnabled
    |  createdTime: $createdTime
    |  authenticationURL: $authenticationUrl
    |  isAuthorizationPending: $authorizationPending
    |  accountName: $accountName
    |  isSubscribed: $subscribed
    |  logoURL: $logoURL
    |  createdBy: $createdBy
    |  isOwner: $owner
    |  kind: $kind
    |  isSandBox: $sandBox
    |]
    """.trimMargin()
  }
}
