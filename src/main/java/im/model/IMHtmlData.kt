package im.model

/**
 * The source is required and non-null, unlike most fields in these models.
 */
internal data class IMHtmlData(
    val source: String,
)
