/*
 * Lazily builds an encrypted SharedPreferences file and routes string reads, writes and clearing
 * through it. The first getPrefs call creates or fetches the master key and opens
 * "encrypted_prefs". Later calls reuse the cached instance. Each public helper force-unwraps its
 * context, so a null context throws.
 */
package app.secure

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SecurePrefs {

    /**
     * Null until the first getPrefs call stores the created instance.
     */
    private var prefs: SharedPreferences? = null

    /**
     * Any failure while creating the key or file is printed and rethrown with its cause.
     */
    private fun createPrefs(context: Context): SharedPreferences? {
        try {
            // Fetches the alias of the AES-256-GCM master key in the Android Keystore, creating
            // the key if it does not exist.
            val mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

            // AES-256-SIV is deterministic, so encrypted key names stay stable for lookups, while
            // values use AES-256-GCM.
            return EncryptedSharedPreferences.create(
                "encrypted_prefs",
                mainKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw IllegalStateException("Unable to create encrypted preferences", ex)
        }
        return null
    }

    /**
     * Only the first call's context is used; later calls return the cached instance whatever
     * context is passed.
     */
    fun getPrefs(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = createPrefs(context)
        }
        // Creation failures are thrown by createPrefs with their cause.
        return prefs!!
    }

    /**
     * Passes null as the default, so a missing key yields null.
     */
    fun getString(context: Context?, key: String?): String? {
        return getPrefs(context!!).getString(key, null)
    }

    fun putString(context: Context?, key: String?, value: String?) {
        // The androidx edit extension applies asynchronously by default rather than committing.
        getPrefs(context!!).edit { putString(key, value) }
    }

    fun clearPrefs(context: Context?) {
        // Removes every stored entry but keeps the cached instance and the master key.
        getPrefs(context!!).edit { clear() }
    }
}
