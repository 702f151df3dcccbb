/*
 * Works out the current user's WhatsApp access from values stored in Pref. getAccess reads the tab
 * and profile permission JSON and the module visibility, then hands them to parseAccess, which
 * builds an Access. The canX helpers and isNotPublic each call getAccess again, so every call
 * re-reads and re-parses the stored JSON. canAccess adds an ownership check by decrypting the
 * stored user id and passing it to Access.isVisibleTo.
 */
package whatsapp

import app.util.AesUtils
import org.json.JSONArray
import app.permissions.PermissionUtils
import app.notes.Pref

object WhatsappPermissions {

    data class Access(
        val view: Boolean = false,
        val `public`: Boolean = false,
        val send: Boolean = false,
        val assign: Boolean = false
    ) {
        // Viewable when the tab is readable and the record is public or belongs to the current user
        fun isVisibleTo(ownerId: String?, currentUser: String): Boolean =
            view && (`public` || !currentUser.isBlank() && ownerId == currentUser)
    }

    fun canView(): Boolean = getAccess().view
    fun canSend(): Boolean = getAccess().send
    fun canAssign(): Boolean = getAccess().assign
    fun isNotPublic(): Boolean = !getAccess().`public`
    fun canAccess(ownerId: String?): Boolean {
        // A missing pref or failed decryption gives an empty user, which never matches an owner,
        // so only public records remain visible.
        val currentUser = runCatching {
            val encryptedUser = Pref.getString("USER_ZUID", "").orEmpty()
            AesUtils.decryptFromJson(encryptedUser).orEmpty()
        }.getOrDefault("")

        return getAccess().isVisibleTo(ownerId, currentUser)
    }
    fun parseAccess(
        tabsJson: String?,
        profileJson: String?,
        isTabVisible: Boolean
    ): Access {
        // Any JSON error in the tabs string gives an all-false Access.
        return runCatching {
            val tabs = JSONArray(tabsJson.orEmpty())
            val tab = (0 until tabs.length())
                .mapNotNull { index -> tabs.optJSONObject(index) }
                .firstOrNull { obj -> obj.optString("api_name") == "WhatsApp" }
                ?: return Access()

            val permissions = tab.optJSONArray("permissions") ?: return Access()
            // Only entries with read true and a PRIVATE or PUBLIC type count. For example, one
            // entry {read:true, permission_type:"PUBLIC"} makes view possible and sets public.
            val readableTypes = (0 until permissions.length())
                .mapNotNull { index -> permissions.optJSONObject(index) }
                .filter { permission ->
                    permission.optBoolean("read") &&
                        permission.optString("permission_type") in setOf("PRIVATE", "PUBLIC")
                }

            // Bad profile JSON falls back to an empty array. Send and assign then become false,
            // but the tab can still be viewable.
            val profilePermissions = runCatching {
                JSONArray(profileJson.orEmpty())
            }.getOrElse { JSONArray() }

            val view = isTabVisible && tab.optBoolean("enabled") && readableTypes.isNotEmpty()

            // public is not gated by view, so it can be true while view is false. isVisibleTo
            // still requires view.
            Access(
                view = view,
                `public` = readableTypes.any { permission ->
                    permission.optString("permission_type") == "PUBLIC"
                },
                send = view && isApiEnabled(profilePermissions, "Send_Messages"),
                assign = view && isApiEnabled(profilePermissions, "Assign_Conversations")
            )
        }.getOrDefault(Access())
    }

    /**
     * One enabled entry with the matching api_name is enough, so duplicate entries do no harm.
     */
    fun isApiEnabled(permissions: JSONArray, apiName: String): Boolean {
        return (0 until permissions.length())
            .mapNotNull { index -> permissions.optJSONObject(index) }
            .any { permission ->
                permission.optString("api_name") == apiName && permission.optBoolean("enabled")
            }
    }

    fun getAccess(): Access {
        val tabsJson = Pref.getString("TAB_PERMISSIONS", "")
        val profileJson = Pref.getString("PROFILE_OTHER_PERMISSIONS", "")

        // Comparing with true means only an explicit true result makes the tab visible.
        val isTabVisible = PermissionUtils.isModuleViewable("WhatsApp") == true
        return parseAccess(tabsJson, profileJson, isTabVisible)
    }
}
