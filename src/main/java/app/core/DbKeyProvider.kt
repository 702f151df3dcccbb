/*
 * Supplies a Base64 AES key for the database, reading it from SharedPreferences under "key" or
 * generating and storing a new 256-bit key the first time.
 */
package app.core

import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import java.security.SecureRandom
import javax.crypto.KeyGenerator

class DbKeyProvider(
    private val preferences: SharedPreferences
) {
    fun generateKey(): String{
        val secureRandom = SecureRandom.getInstanceStrong()
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(256, secureRandom)
        // NO_WRAP keeps the output on one line: the 32 key bytes become 44 Base64 characters.
        return Base64.encodeToString(keyGen.generateKey().encoded,  Base64.NO_WRAP)
    }

    fun getOrCreateKey(): String{
        var key = preferences.getString("key", null)
        if(null != key) return key

        // The new key is saved through edit's default apply, so later calls read it back instead
        // of generating another.
        key = generateKey()
        preferences.edit {
            putString("key", key)
        }
        return key
    }
}
