package app.model

import android.content.Context
import android.content.SharedPreferences
import com.zoho.accounts.zohoaccounts.CurrentUser
import org.json.JSONObject

/**
 * The sign-in SDK's store of users and their tokens (access "AT", refresh "RT", client secret
 * "CS", temporary "TT"), kept in the SDK's private preferences as one JSON record per user and per
 * user and token type.
 */
class TokenDatabase private constructor(context: Context) {
    private val prefs: SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences("accounts_sdk_store", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: TokenDatabase? = null

        @JvmStatic
        fun getInstance(context: Context?): TokenDatabase =
            instance ?: synchronized(this) { instance ?: TokenDatabase(context!!).also { instance = it } }

        @JvmStatic
        fun create(context: Context): TokenDatabase = getInstance(context)
    }

    private fun userKey(zuid: String?) = "user_$zuid"

    private fun tokenKey(zuid: String?, type: String) = "token_${zuid}_$type"

    fun saveUser(user: CurrentUser) {
        val json = JSONObject().put("zuid", user.zuid).put("email", user.email).put("displayName", user.displayName)
            .put("phoneVerified", user.isPhoneVerified).put("countryCode", user.countryCode)
            .put("accountsServer", user.accountsServer).put("mobileNumber", user.mobileNumber)
            .put("loggedIn", user.isLoggedIn).put("userId", user.userId).put("ssoAccount", user.isSsoAccount)
            .put("unconfirmed", user.isUnconfirmed).put("firstName", user.firstName).put("lastName", user.lastName)
            .put("clientId", user.clientId).put("refreshToken", user.refreshToken)
        prefs.edit().putString(userKey(user.zuid), json.toString()).apply()
    }

    fun getUser(zuid: String?): CurrentUser? {
        val json = prefs.getString(userKey(zuid), null)?.let { JSONObject(it) } ?: return null
        return CurrentUser(json.optString("zuid"), json.optString("email"), json.optString("displayName"),
            json.optBoolean("phoneVerified"), json.optString("countryCode"), json.optString("accountsServer"),
            json.optString("mobileNumber"), json.optBoolean("loggedIn"), json.optString("userId"),
            json.optBoolean("ssoAccount"), json.optBoolean("unconfirmed"), json.optString("firstName"),
            json.optString("lastName")).apply {
            clientId = json.optString("clientId").ifEmpty { null }
            refreshToken = json.optString("refreshToken").ifEmpty { null }
        }
    }

    /** Marks the stored user with a sync status (1: its details were fetched again); the record stays. */
    fun deleteUser(zuid: String?, status: Int) {
        val json = prefs.getString(userKey(zuid), null) ?: return
        prefs.edit().putString(userKey(zuid), JSONObject(json).put("status", status).toString()).apply()
    }

    /** When the user (zuid) last signed in through the account loginZuid. */
    fun updateLastLogin(zuid: String?, loginZuid: String?, time: Long) {
        prefs.edit().putLong("last_login_${zuid}_$loginZuid", time).apply()
    }

    fun saveToken(zuid: String?, type: String, token: String?, expiry: Long, apiDomain: String?) {
        val json = JSONObject().put("token", token).put("expiry", expiry).put("apiDomain", apiDomain)
        prefs.edit().putString(tokenKey(zuid, type), json.toString()).apply()
    }

    /** The stored token of that type, or null. */
    fun getStoredToken(zuid: String?, type: String): AuthToken? {
        val json = prefs.getString(tokenKey(zuid, type), null)?.let { JSONObject(it) } ?: return null
        return AuthToken(json.optString("token").ifEmpty { null }, json.optLong("expiry", -1L), null, type, zuid,
            json.optString("apiDomain"))
    }

    fun getAuthToken(zuid: String?, type: String): AuthToken? = getStoredToken(zuid, type)

    /** Drops every token of the user. */
    fun clearToken(zuid: String?) {
        val prefix = "token_${zuid}_"
        prefs.edit().apply { prefs.all.keys.filter { it.startsWith(prefix) }.forEach { remove(it) } }.apply()
    }

    private fun notificationKey(zuid: String?) = "mics_$zuid"

    /** Keeps the user's pending in-app notification (the server's answer) until [expiry] (ms since 1970). */
    fun saveNotification(payload: String, expiry: Long, user: CurrentUser) {
        prefs.edit().putString(notificationKey(user.zuid), JSONObject().put("payload", payload).put("expiry", expiry).toString()).apply()
    }

    /** The user's pending notification, "" when none is kept or it expired. */
    fun getPayloadFromDB(user: CurrentUser): String {
        val json = prefs.getString(notificationKey(user.zuid), null)?.let { JSONObject(it) } ?: return ""
        return if (json.optLong("expiry") > System.currentTimeMillis()) json.optString("payload") else ""
    }

    /** The user is stored on this device (a notification kept for an unknown user is not valid). */
    fun checkUserData(user: CurrentUser): Boolean = getUser(user.zuid) != null
}
