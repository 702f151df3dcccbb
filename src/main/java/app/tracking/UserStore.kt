package app.tracking

import app.notes.Pref

/**
 * The user registered with analytics: the current user with its org ZGID, and every user and org
 * pair saved so far, kept in the app's preferences.
 */
object UserStore {

    private const val CURRENT_USER_KEY = "analytics_current_user"
    private const val CURRENT_ORG_KEY = "analytics_current_org"
    private const val SAVED_USERS_KEY = "analytics_saved_users"

    fun getCurrentUser(): String? = Pref.getString(CURRENT_USER_KEY, null)

    /** The current user and its org, or null when no user or no org is stored. */
    fun getCurrentUserWithOrgId(): Pair<String, String>? {
        val user = getCurrentUser() ?: return null
        val org = Pref.getString(CURRENT_ORG_KEY, null) ?: return null
        return Pair(user, org)
    }

    fun hasUser(user: String, orgId: String): Boolean = savedUsers().contains("$user|$orgId")

    fun saveUser(user: String, orgId: String) {
        Pref.putString(CURRENT_USER_KEY, user)
        Pref.putString(CURRENT_ORG_KEY, orgId)
        Pref.putString(SAVED_USERS_KEY, (savedUsers() + "$user|$orgId").joinToString("\n"))
    }

    /** Clears the current user; the saved pairs stay. */
    fun clearUser() {
        Pref.removeKeys(CURRENT_USER_KEY, CURRENT_ORG_KEY)
    }

    private fun savedUsers(): Set<String> =
        Pref.getString(SAVED_USERS_KEY, "").orEmpty().split("\n").filter { it.isNotEmpty() }.toSet()
}
