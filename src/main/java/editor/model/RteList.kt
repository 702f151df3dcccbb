/*
 * Holds a list's type and style names as plain strings behind getters.
 */
package editor.model

data class RteList(
    private val type: String,
    private val style: String
) {
    fun getTypeName() = type
    fun getStyleName() = style

    override fun toString() = "RTEList(type=$type, style=$style)"
}
