/*
 * Wraps one required, non-null source string with data-class equality and copying.
 */
package im.model

data class IMHtmlData(
    val source: String,
)
