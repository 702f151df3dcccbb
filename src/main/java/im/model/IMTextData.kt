/*
 * Pairs an optional style with optional text; both default to null.
 */
package im.model

data class IMTextData(
    val style: CardTextType? = null,
    val text: String? = null,
)
