package editor.model

import org.json.JSONObject

/**
 * A script the editor loads into its page (an asset, a resource or inline JavaScript), serialized
 * as the JSON entry the page's loader reads.
 */
interface RteItem {
    fun toJson(): JSONObject
}
