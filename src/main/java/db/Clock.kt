// A plain stand-in for the analytics SDK's session clock (the maker's SDK engine, which no
// registry serves): start() marks when the analytics session began.
package db

import android.content.Context
import api.PreferenceStore
import app.core.ZennonixDbProvider
import auth2.TokenService
import devicesync.DeviceSyncService

interface Clock {
    fun start()
}

class ClockImpl(
    private val context: Context,
    private val preferenceStore: PreferenceStore,
    private val dbProvider: ZennonixDbProvider,
    private val tokenService: TokenService,
    private val deviceSync: DeviceSyncService
) : Clock {
    /** When start() was first called, in epoch milliseconds; 0 before. */
    var sessionStartTime: Long = 0
        private set

    override fun start() {
        if (sessionStartTime == 0L) sessionStartTime = System.currentTimeMillis()
    }
}
