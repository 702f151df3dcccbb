/*
 * Wraps an already-parsed JSONObject as rich-text editor content.
 */
package editor.model

import org.json.JSONObject

open class JsonObjectValue(val value: JSONObject) : RteContent
