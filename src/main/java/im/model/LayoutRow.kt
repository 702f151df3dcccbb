/*
 * Pairs a TemplateType arrangement with its columns. toString prints the contents of each column.
 */
package im.model

data class LayoutRow (
    val arrangement: TemplateType,
    val columns: Array<IMLayoutColumn>
) {
    override fun toString(): String = "IMLayoutRow(arrangement=$arrangement, columns=${columns.contentToString()})"
}
