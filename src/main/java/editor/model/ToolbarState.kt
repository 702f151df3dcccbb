package editor.model

import android.graphics.RectF
import org.json.JSONObject

/**
 * The formatting at the editor's cursor, as the editor script reports it on each cursor move
 * (EditorJsBridge.onCursorPositionChanged): alignment, font family and size, heading, colour and
 * the link under the cursor with its rectangle in CSS pixels.
 */
data class ToolbarState(
    val alignment: Alignment = Alignment.LeftAlignment,
    val fontFamily: String = "",
    val fontSize: String = "",
    val headingLabel: String = "",
    val selectedColor: String = "",
    private val rteLink: RteLink? = null,
    /** The inline styles at the cursor: bold, italic, underline, strikethrough, subscript, superscript. */
    val styles: Set<String> = emptySet(),
    val backgroundColor: String = "",
    val direction: String = "ltr",
    val lineHeight: Float = 1.2f
) {
    fun getRteLink(): RteLink? = rteLink

    companion object {
        private val alignments = listOf(
            Alignment.LeftAlignment, Alignment.CenterAlignment, Alignment.RightAlignment, Alignment.JustifyAlignment
        )

        fun fromJson(json: JSONObject): ToolbarState {
            val align = json.optString("alignment")
            val link = json.optJSONObject("link")?.let { link ->
                val rect = link.optJSONObject("rect") ?: JSONObject()
                RteLink(
                    link.optString("url"),
                    RectF(
                        rect.optDouble("left", 0.0).toFloat(), rect.optDouble("top", 0.0).toFloat(),
                        rect.optDouble("right", 0.0).toFloat(), rect.optDouble("bottom", 0.0).toFloat()
                    )
                )
            }
            return ToolbarState(
                alignment = alignments.firstOrNull { it.label == align } ?: Alignment.LeftAlignment,
                fontFamily = json.optString("fontFamily"),
                fontSize = json.optString("fontSize"),
                headingLabel = json.optString("headingLabel"),
                selectedColor = json.optString("selectedColor"),
                rteLink = link,
                styles = json.optJSONArray("styles")?.let { list -> (0 until list.length()).map { list.optString(it) }.toSet() } ?: emptySet(),
                backgroundColor = json.optString("backgroundColor"),
                direction = json.optString("direction", "ltr"),
                lineHeight = json.optDouble("lineHeight", 1.2).toFloat()
            )
        }
    }
}
