// A plain stand-in for the analytics SDK's push-notification module (the maker's SDK engine, which
// no registry serves and whose push server can't be had): it keeps the device's push token in the
// SDK's preferences and writes notification statistics to the device log.
package message

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import api.EventTracker
import app.core.ZennonixDbProvider
import app.message.entity.PnEventType
import app.message.entity.PushCallback
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService

class MessageStore(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val dbProvider: ZennonixDbProvider,
    private val deviceSync: DeviceSyncService,
    private val preferences: DeviceSyncPreferences,
    private val eventTracker: EventTracker
) : PushCallback {

    override fun onTokenReceived(token: String) {
        sharedPreferences.edit().putString("pushToken", token).putBoolean("isPushTokenDirty", true).apply()
    }

    override fun onStatRecorded(rowId: Long, timeInMillis: Long, eventType: PnEventType) {
        Log.i("PushStats", "$rowId $timeInMillis $eventType")
    }

    override fun onSetupDone() {}

    /** The token arrives through onTokenReceived from the messaging service; there is nothing to ask for here. */
    override suspend fun fetchToken() {}

    override fun onTokenFetchFailed() {
        sharedPreferences.edit().remove("pushToken").apply()
    }
}
