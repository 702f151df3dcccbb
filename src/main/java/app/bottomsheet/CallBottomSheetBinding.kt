package app.bottomsheet

import org.json.JSONObject

/**
 * What an image field of a record already holds, for the picker's count and size limits: the
 * field's value is an array of files, each with its "Size" in bytes; entries flagged "_delete"
 * are on their way out and don't count.
 */
class CallBottomSheetBinding {
    companion object {
        /** The number of files the field holds. */
        fun getLimit(apiName: String, recordData: JSONObject?): Int {
            val files = recordData?.optJSONArray(apiName) ?: return 0
            return (0 until files.length()).count { files.optJSONObject(it)?.optBoolean("_delete") == false }
        }

        /** The size of the files the field holds, in megabytes. */
        fun getSizeLimit(apiName: String, recordData: JSONObject?): Float {
            val files = recordData?.optJSONArray(apiName) ?: return 0f
            var bytes = 0L
            for (i in 0 until files.length()) {
                val file = files.optJSONObject(i) ?: continue
                if (!file.optBoolean("_delete")) bytes += file.optLong("Size", 0)
            }
            return bytes / (1024f * 1024f)
        }
    }
}
