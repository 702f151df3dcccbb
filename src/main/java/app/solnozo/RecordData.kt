/*
 * Holds a record's JSON object and nullable service, parts and skills line-item arrays.
 */
package app.solnozo

import org.json.JSONArray
import org.json.JSONObject

data class RecordData(
    var recordData: JSONObject? = null,
    var serviceLineItems: JSONArray? = null,
    var partsLineItems: JSONArray? = null,
    var skillsLineItems: JSONArray? = null
)
