/*
 * Describes a document by six required, non-null fields, with no defaults.
 */
package im.model

data class RelatedDocument(
    val id: Long,
    val permission: String,
    val locale: String,
    val title: String,
    val type: String,
    val url: String,
)
