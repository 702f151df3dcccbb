/*
 * Returns the stored ZGID preference, falling back to an empty string.
 */
package app.notes

class ZgidProvider {
    companion object {
        @JvmStatic
        fun getZgid(): String = Pref.getString("ZGID", "") ?: ""
    }
}
