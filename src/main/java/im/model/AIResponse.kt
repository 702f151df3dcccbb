/*
 * Holds an AI reply's text and language, with optional related documents and source.
 */
package im.model

data class AIResponse(
    val text: String,
    val language: String,
    val relatedDocs: List<RelatedDocument> = emptyList(),
    val source: String? = null
)
