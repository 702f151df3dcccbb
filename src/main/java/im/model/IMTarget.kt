/*
 * Only type is required; every other target field is nullable, defaulting to null.
 */
package im.model

data class IMTarget(
    val id: String? = null,
    val type: String,
    val deskActorId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val photoURL: String? = null,
)
