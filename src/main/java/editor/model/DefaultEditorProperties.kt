package editor.model

import org.json.JSONObject

/** The editor's default font family, font size and line height, sent as its "defaults". */
data class DefaultEditorProperties(
    val fontFamily: String,
    val fontSize: String,
    val lineHeight: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("fontFamily", fontFamily)
        put("fontSize", fontSize)
        put("lineHeight", lineHeight)
    }
}
