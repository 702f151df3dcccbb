/*
 * Holds one canned-message attachment as six optional strings, with read-only aliases and its own
 * equality, hashing and string form. It can be serialized by both kotlinx.serialization and
 * java.io.
 */
package alnotor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.alnotor.IMCannedAttachment")
data class CannedAttachment(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val size: String? = null,
    val url: String? = null,
    val uuid: String? = null,
) : JavaSerializable {

    companion object {}

    /**
     * Each alias returns its constructor property unchanged, so it is null whenever that field is.
     */
    val attachmentId: String? get() = id
    val uniqueId: String? get() = uuid
    val attachmentType: String? get() = type
    val fileSize: String? get() = size
    val downloadUrl: String? get() = url

    override fun toString(): String {
        return "IMCannedAttachment(id=$id, name=$name, type=$type, size=$size, url=$url, uuid=$uuid)"
    }

    /**
     * Combines the six fields in declaration order with multiplier 31, and a null field adds 0.
     * With every field null, the result is 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        result = result * 31 + (size?.hashCode() ?: 0)
        result = result * 31 + (url?.hashCode() ?: 0)
        result = result * 31 + (uuid?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares the same six fields that hashCode uses, so equal instances produce equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CannedAttachment) return false
        return id == other.id && name == other.name && type == other.type && size == other.size && url == other.url && uuid == other.uuid
    }
}
