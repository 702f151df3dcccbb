/*
 * Holds one organization record as an immutable value, with flags such as isDefault, isPrivate,
 * isActive and isCurrentlyLinked stored as Long numbers rather than booleans.
 */
package app.chat.model

data class Organization (
    val isDefault: Long,
    val portalName: String,
    val createdByZuId: String,
    val kind: String,
    val name: String,
    val createdTime: String,
    val createdByService: String,
    val id: String,
    val isPrivate: Long,
    val deactivatedTime: String?,
    val isActive: Long,
    val isCurrentlyLinked: Long
) {
    /**
     * trimMargin drops each line's leading whitespace and the bar, and removes the blank first and
     * last lines, so the output starts at the header; a missing deactivatedTime prints as null.
     */
    override fun toString(): String = """
  |Organizations [
  |  isDefault: $isDefault
  |  portalName: $portalName
  |  createdByZuId: $createdByZuId
  |  kind: $kind
  |  name: $name
  |  createdTime: $createdTime
  |  createdByService: $createdByService
  |  id: $id
  |  isPrivate: $isPrivate
  |  deactivatedTime: $deactivatedTime
  |  isActive: $isActive
  |  isCurrentlyLinked: $isCurrentlyLinked
  |]
  """.trimMargin()
}
