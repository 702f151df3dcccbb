/*
 * Saves publicKey under tag through SecurePrefs for the given context.
 */
package app.upload

import android.content.Context
import app.secure.SecurePrefs

internal object SdkInitializer {
    fun initialize(context: Context, tag: String, publicKey: String) {
        SecurePrefs().putString(context, tag, publicKey)
    }
}
