/*
 * Pairs a meta type with optional entries; as an Array, data compares by reference in equals and
 * hashCode.
 */
package im.model

data class IMLayoutMeta(
    val type: String,
    val data: Array<IMMetaData>? = null
)
