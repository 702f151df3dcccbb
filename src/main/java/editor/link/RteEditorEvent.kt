package editor.link

/** What the editor page reported through its content bridge: the editor's id and its HTML or text. */
data class RteEditorEvent(val id: String, val content: String)
