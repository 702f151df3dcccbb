/*
 * Wraps the array of layout rows. toString expands each row's contents.
 */
package im.model

@Suppress("UNCHECKED_CAST")
data class LayoutSource (
    val rows: Array<LayoutRow>
) {
    override fun toString(): String {
        return "IMLayoutSource(rows=${rows.contentToString()})"
    }
}
