package whatsapp.inbox

import org.json.JSONArray
import org.json.JSONObject

/** Converts a JSON array into a list of its object entries, skipping entries that are not objects. */
internal fun JSONArray.toJsonObjectList(): List<JSONObject> =
    buildList {
        // Entries keep their array order; nulls and non-object values are dropped.
        for (index in 0 until length()) {
            optJSONObject(index)?.let(::add)
        }
    }
