/*
 * Describes a layout: rows must be given, while type and meta may be null.
 */
package im.model

data class IMLayout(
    val type: String? = null,
    val rows: Array<LayoutRow>,
    val meta: Array<IMLayoutMeta>? = null
)
