/*
 * Shared editor-model helpers: display labels for block tags, JSON parsers for list styles and
 * rectangles, and a composable colour label.
 */
package editor.model

import android.graphics.RectF
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zoho.melvenix.R
import editor.utils.ColorUtils
import org.json.JSONObject

val headingStyles: Map<String, String> = mapOf(
    "p" to "Normal",
    "h1" to "Heading 1",
    "h2" to "Heading 2",
    "h3" to "Heading 3"
)

fun JSONObject.parseStyle(): RteList {
    return RteList(
        getString("type"),
        getString("style")
    )
}

/**
 * Each of the four coordinates goes through getDouble, so a missing or non-numeric key throws a
 * JSONException.
 */
fun JSONObject.parseRect(): RectF {
    return RectF(
        getDouble("left").toFloat(),
        getDouble("top").toFloat(),
        getDouble("right").toFloat(),
        getDouble("bottom").toFloat()
    )
}

@Composable
fun getUIColorText(fontColor: String): String {
    // The localized no-fill label is the fallback, used when fontColor is empty; any other value
    // goes to ColorUtils.describeColor.
    var text = stringResource(R.string.no_fill)
    if (fontColor != "") {
        text = ColorUtils.describeColor(fontColor)
    }
    return text
}
