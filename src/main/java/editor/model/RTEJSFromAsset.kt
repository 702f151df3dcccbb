/*
 * Script item whose JSON gives type "asset" and a static URL.
 */
package editor.model

import org.json.JSONObject

data class RTEJSFromAsset(val assetName: String): RteItem {
    /**
     * Built once from assetName when the object is created.
     */
    val assetUrl = "https://static.editor.example/assets/$assetName"
    override fun toJson(): JSONObject = JSONObject().apply {
        put("type", "asset")
        put("src", assetUrl)
    }
}
