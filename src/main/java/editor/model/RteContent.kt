/*
 * Lets content types write themselves into a JSONObject as a "content" entry plus an
 * "isHTMLContent" flag.
 */
package editor.model

import org.json.JSONObject

interface RteContent {
    // Writes this content into the given object; only TextValue is flagged as HTML
    fun putContent(jsonObject: JSONObject) {
        // This when is a statement with no else, so any other implementation adds nothing to the
        // object.
        when (this) {
            is TextContent -> {
                jsonObject.put("content", this.text)
                jsonObject.put("isHTMLContent", false)
            }
            is JsonObjectValue -> {
                jsonObject.put("content", this.value)
                jsonObject.put("isHTMLContent", false)
            }
            is TextValue -> {
                jsonObject.put("content", this.value)
                jsonObject.put("isHTMLContent", true)
            }
            is JsonTextValue -> {
                // Writes the object built by toJsonObject rather than a stored field.
                jsonObject.put("content", this.toJsonObject())
                jsonObject.put("isHTMLContent", false)
            }
        }
    }
}
