/*
 * Holds one bot record as immutable fields and prints each field on its own labelled line.
 */
package app.chat.model

data class Bots(
    val id: String, val botService: String, val name: String, val isActive: Long,
    val createdTime: String, val associatedChannels: String, val accountName: String?,
    val uuid: String, val logoUrl: String?, val createdBy: String, val kind: String
) {
    override fun toString(): String {
        // logoUrl is printed under the label logoURL, so searches of this output need that
        // spelling.
        return """
  |Bots [
  |  id: $id
  |  botService: $botService
  |  name: $name
  |  isActive: $isActive
  |  createdTime: $createdTime
  |  associatedChannels: $associatedChannels
  |  accountName: $accountName
  |  uuid: $uuid
  |  logoURL: $logoUrl
  |  createdBy: $createdBy
  |  kind: $kind
  |]
  """.trimMargin()
    }
}
