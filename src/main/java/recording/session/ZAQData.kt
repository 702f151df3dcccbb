package recording.session

import org.json.JSONObject

/**
 * Configuration data for a recording session.
 *
 * Holds the workspace details and the transform URL, and can be
 * converted to and from a JSON string.
 *
 * @property workspaceName The name of the workspace
 * @property deptName The department name
 * @property transformUrl The transform URL
 */
data class ZAQData(
    /** The workspace name */
    val workspaceName: String,
    
    /** The department name */
    val deptName: String,
    
    /** The transform URL */
    val transformUrl: String
) {
    /** Flag indicating if the integration is enabled */
    var enabled: Boolean = true

    /**
     * Serializes this configuration to a JSON string.
     *
     * @return JSON string representation of this ZAQData instance
     */
    fun toJson(): String {
        // enabled sits outside the constructor, so it is not written here and is not part of
        // equals or hashCode; fromJson always gives enabled = true.
        return JSONObject().apply {
            put("workspaceName", workspaceName)
            put("deptName", deptName)
            put("transformUrl", transformUrl)
        }.toString()
    }
    companion object {
        /**
         * Deserializes a ZAQData instance from a JSON string.
         *
         * @param jsonString JSON string representation of ZAQData
         * @return ZAQData instance if parsing succeeds, null if it fails
         */
        fun fromJson(jsonString: String): ZAQData? {
            // Malformed JSON, or a missing or null key, throws inside this block and ends as null.
            // Non-string values such as numbers are coerced to text.
            return runCatching {
                val obj = JSONObject(jsonString)
                ZAQData(
                    workspaceName = obj.getString("workspaceName"),
                    deptName = obj.getString("deptName"),
                    transformUrl = obj.getString("transformUrl")
                )
            }.getOrNull()
        }
    }
}
