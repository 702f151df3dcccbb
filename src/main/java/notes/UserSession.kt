package notes

import app.notes.Pref
import app.util.AesUtils

/** The signed-in user as the sign-in stored it in the preferences. */
object UserSession {

    /** The user's own email address (stored encrypted under "USER_EMAIL"); "" before sign-in. */
    @JvmStatic
    fun getUserEmail(): String = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")) ?: ""

    /**
     * After the user's details changed: the session's values are read from the preferences at each
     * call (the current-user fetch writes them), so no copy is held that would need renewing.
     */
    @JvmStatic
    fun refresh() {}
}
