/*
 * Holds four padding sides in pixels, each 15 by default, and writes them as JSON strings with a
 * "px" suffix, such as "15.0px".
 */
package editor.utils

import org.json.JSONObject

/**
 * Padding (in pixels).
 */
data class PaddingPxValues(
    val left: Float = 15f,
    val top: Float = 15f,
    val right: Float = 15f,
    val bottom: Float = 15f,
) {
    /**
     * Converts padding values to a JSONObject.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("top", top.toPxString())
        put("left", left.toPxString())
        put("right", right.toPxString())
        put("bottom", bottom.toPxString())
    }
}
