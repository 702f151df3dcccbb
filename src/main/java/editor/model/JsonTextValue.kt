/*
 * Holds raw JSON text and parses it only when it is requested.
 */
package editor.model

import org.json.JSONObject

class JsonTextValue(private val jsonString: String) : RteContent {

    fun toJsonObject(): JSONObject {
        return JsonObjectValue(JSONObject(jsonString)).value
    }
}
