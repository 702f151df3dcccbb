package app.onboarding

import android.net.Uri
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Onboarding guide-route constants and URI-matching logic.
 */
object GuideRoutes {

    // ── API endpoint path fragments matched against request URI.path ──────────

    /** Path fragment of the users endpoint. */
    const val USERS_PATH = "/fsm/v1/users"

    /** Query-parameter key used to identify the user-type filter. */
    const val TYPE_PARAM = "type"

    /** The value that identifies the "get current user" call. */
    const val CURRENT_USER_TYPE = "CurrentUser"

    // ── URL fragments of the getting-started guide pages ─────────────────────

    /** Fragment present in both getting-started guide URLs. */
    const val GETTING_STARTED_PATH = "/settings/getting_started"

    // ── API 1 detection ───────────────────────────────────────────────────────

    /**
     * Returns true when [uri] is a "get current user" request, i.e. the path
     * starts with or contains "/fsm/v1/users" and the "type" query param equals
     * "CurrentUser" (case-insensitive).
     *
     * Examples that return true:
     *   .../fsm/v1/users/{id}?type=CurrentUser
     *   .../fsm/v1/users/{id}?type=currentuser
     */
    fun isUsersUri(uri: Uri?): Boolean {
        if (uri == null) return false
        val path = uri.path.orEmpty()
        // Matches the fragment anywhere in the path, so a prefixed path such as
        // "/api/fsm/v1/users/7" also qualifies.
        if (!path.startsWith(USERS_PATH) && !path.contains(USERS_PATH)) return false
        // A missing "type" parameter becomes an empty string, which never equals "CurrentUser", so
        // such requests return false.
        val type = uri.getQueryParameter(TYPE_PARAM).orEmpty()
        return type.equals(CURRENT_USER_TYPE, ignoreCase = true)
    }

    // ── API 2 detection ───────────────────────────────────────────────────────

    /**
     * Returns true when [url] is one of the getting-started guide pages, i.e.
     * it contains [GETTING_STARTED_PATH] AND contains "salestax" or
     * "existingOrg" (case-insensitive).
     */
    fun isGettingStartedUrl(url: String): Boolean {
        if (!url.contains(GETTING_STARTED_PATH, ignoreCase = true)) return false
        return url.contains("salestax", ignoreCase = true) ||
               url.contains("existingOrg", ignoreCase = true)
    }

    // ── Onboarding completion check ───────────────────────────────────────────

    /**
     * Returns true when [guideProcess] indicates that all required onboarding
     * steps are complete:
     *   - "books" is present (required)
     *   - AND at least one of ["salestax", "existingOrg"] is present
     */
    fun hasGuideProcess(guideProcess: List<String>): Boolean =
        guideProcess.contains("books") &&
            (guideProcess.contains("salestax") || guideProcess.contains("existingOrg"))

    /**
     * Parses the "guideProcess" array out of the first entry of the "data"
     * array, whose "value" is itself a JSON string.
     * Returns null when the body is missing, malformed, or the expected keys
     * are absent.
     *
     * The parsing is intentionally lenient: it returns null on any error rather
     * than throwing.
     */
    fun parseGuideProcess(element: JsonObject?): List<String>? {
        try {
            if (element == null || !element.has("data")) return null
            val dataArr = element.getAsJsonArray("data") ?: return null
            if (dataArr.size() == 0) return null
            // A first entry that is not an object, or a "value" that is not a primitive, throws
            // here; the catch below turns that into null.
            val first = dataArr[0].asJsonObject
            if (!first.has("value")) return null
            // "value" is itself a JSON string, e.g. {"guideProcess":["books","salestax"]}
            val valueJson = JSONObject(first.get("value").asString)
            // A readable body without a "guideProcess" array yields an empty list, not null, so
            // hasGuideProcess then returns false.
            val jsonArray = valueJson.optJSONArray("guideProcess") ?: JSONArray()
            val result = ArrayList<String>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                result.add(jsonArray.getString(i))
            }
            return result
        } catch (e: Exception) {
            return null
        }
    }
}
