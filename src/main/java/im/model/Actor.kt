/*
 * Immutable record of a message participant in which only id is required; the other text fields
 * default to null and both enum fields default to UNKNOWN.
 */
package im.model

@Suppress("UNCHECKED_CAST")
data class Actor (
     val id: String,
    val extId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val photoUrl: String? = null,
    val type: SenderType = SenderType.UNKNOWN,
    val phone: String? = null,
    val status: String? = null,
    val extIdType: UserIdentifierType = UserIdentifierType.UNKNOWN,
    val service: String? = null,
) {
     /**
      * Prints under the label IMActor and the key photoURL, so log output does not match the class
      * or property names.
      */
     override fun toString(): String = "IMActor(id=$id, extId=$extId, name=$name, email=$email, photoURL=$photoUrl, type=$type, phone=$phone, status=$status, extIdType=$extIdType, service=$service)"
}
