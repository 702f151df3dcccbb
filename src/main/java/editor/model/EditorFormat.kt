/*
 * Pairs a format type with optional extras and turns a list of formats into a JSON array. Each
 * format becomes either its bare key or an object that holds the key under "name".
 */
package editor.model

import org.json.JSONArray
import org.json.JSONObject

data class EditorFormat(val formatType: FormatType, val extras: FormatExtras? = null) {

    companion object {
        fun List<EditorFormat>.toJsonArray(): JSONArray {
            val jsonArray = JSONArray()
            // distinct() relies on data-class equality, so a format repeated with the same type
            // and equal extras is written only once.
            this.distinct().forEach { format ->
                when (format.extras) {
                    // A format without extras is written as its bare key
                    null -> {
                        jsonArray.put(format.formatType.key)
                    }
                    else -> {
                        val extrasJson = JSONObject()
                        extrasJson.put("name", format.formatType.key)
                        // Only AutoDetectExtras adds a field here; any other extras type yields an
                        // object carrying just "name".
                        if (format.extras is AutoDetectExtras) {
                            extrasJson.put(
                                "autodetect",
                                (format.extras as AutoDetectExtras).autoDetect
                            )
                        }
                        jsonArray.put(extrasJson)
                    }
                }
            }
            return jsonArray
        }
    }
}
