/*
 * Script item whose JSON gives type "res" and a URL from resPath.
 */
package editor.model

import org.json.JSONObject

data class RTEJSFromRes(val resPath: String): RteItem {

    override fun toJson(): JSONObject = JSONObject().apply {
        put("type", "res")
        // The URL is rebuilt on each toJson call.
        put("src", "https://static.editor.example/res/$resPath")
    }
}
