package app.offline

import android.content.Context
import app.notes.Pref

/** Tells whether the app works offline for this user: the offline mode of the settings is on */
class OfflineSupportChecker(context: Context?) {
    fun isSupported(): Boolean = Pref.isOfflineMode()
}
