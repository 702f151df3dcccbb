/*
 * Wraps a script string as an RteItem whose JSON has type "asset" and the script under "js".
 */
package editor.model

import org.json.JSONObject

internal data class JsScript(private val script: String) : RteItem {
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", "asset")
            put("js", script)
        }
    }

    fun getSource() = script

    override fun toString() = "RTEJScript(script=$script)"
}
