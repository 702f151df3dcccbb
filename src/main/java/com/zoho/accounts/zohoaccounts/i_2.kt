package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.secure.SecurePrefs

/**
 * The sign-in SDK's encrypted key-value store (app.model.SecurePrefs reads and writes its secure
 * values through it): the values live in the app's encrypted preferences (app.secure.SecurePrefs).
 * A device without a usable key store throws, and the callers then fall back to plain preferences.
 */
class i_2(private val context: Context) {

    private val store = SecurePrefs()

    /** The boolean stored under [key], or [default]. */
    fun g(key: String?, default: Boolean): Boolean = store.getPrefs(context).getBoolean(key, default)

    /** The string stored under [key], or [default]. */
    fun f(key: String?, default: String?): String? = store.getPrefs(context).getString(key, default)

    /** Removes [key]. */
    fun j(key: String?) {
        store.getPrefs(context).edit().remove(key).apply()
    }

    /** Stores a string. */
    fun k(key: String?, value: String?) {
        store.putString(context, key, value)
    }

    /** Stores a boolean. */
    fun l(key: String?, value: Boolean?) {
        store.getPrefs(context).edit().putBoolean(key, value == true).apply()
    }
}
