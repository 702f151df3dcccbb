package editor.model

/** Plain text the editor opens with (sent with isHTMLContent false). */
data class TextContent(val text: String) : RteContent
