package im.model

/**
 * Represents card data containing structured content.
 */
data class IMCardData(
    val action: String? = null,
    val text: String? = null,
    val source: LayoutSource? = null,
    val value: String? = null,
)
