/*
 * Immutable attachment record; every field, including size and creation time, is a String.
 */
package im.model

data class IMAttachment(
    val id: String,
    val name: String,
    val size: String,
    val type: String,
    val createdTime: String,
    val url: String,
    val kind: String,
)
