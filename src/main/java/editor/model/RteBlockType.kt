/*
 * Names editor block kinds by string value and keeps shared predefined instances in the companion.
 */
package editor.model

/**
 * This is not a data class, so two instances with the same value are unequal under ==.
 */
open class RteBlockType(val value: String) {
    companion object {
        val blockquote = RteBlockType("blockquote")
        val codeBlock = RteBlockType("codeBlock")
        val hr = RteBlockType("hr")
        val images = RteBlockType("images")
        val list = RteBlockType("list")
        val tables = RteBlockType("tables")
        val video = RteBlockType("video")
        val atMentions = RteBlockType("atMentions")
        val suggestions = RteBlockType("suggestions")
    }
}
