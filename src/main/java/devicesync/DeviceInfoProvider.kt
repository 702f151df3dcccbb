// A plain stand-in for the analytics SDK's device registration (the maker's SDK engine, which no
// registry serves and whose device server can't be had): it describes this device; a sync sends
// nothing and answers with an empty result.
package devicesync

import android.content.Context
import android.content.SharedPreferences
import api.ApiResult
import api.PreferenceStore
import app.core.ZennonixDbProvider
import app.migration.MicsDataSource
import auth2.TokenService
import java.util.UUID

class DeviceInfoProvider(
    private val context: Context,
    private val preferenceStore: PreferenceStore,
    private val dbProvider: ZennonixDbProvider,
    private val tokenService: TokenService,
    private val preferences: DeviceSyncPreferences,
    private val migration: MicsDataSource,
    private val sharedPreferences: SharedPreferences
) : DeviceSyncService {
    private var device: DeviceInfo? = null
    private var syncMode = 0
    private var retryCount = 0

    /** Describes this device under the uuid kept in the SDK's preferences (made on first start). */
    override fun start() {
        val uuid = sharedPreferences.getString("deviceUuid", null)
            ?: UUID.randomUUID().toString().also { sharedPreferences.edit().putString("deviceUuid", it).apply() }
        device = DeviceInfo(rowId = 1, uuid = uuid)
    }

    override suspend fun getLatestDeviceInfo(): DeviceInfo? = device

    override suspend fun getDeviceInfo(id: Int): DeviceInfo? = device?.takeIf { it.rowId == id }

    override suspend fun syncDeviceWithRetry(retryCount: Int): ApiResult {
        this.retryCount = retryCount
        return ApiResult()
    }

    override fun setSyncMode(mode: Int) {
        syncMode = mode
    }

    override fun cancelSync() {
        retryCount = 0
    }

    override fun getRetryCount(): Int = retryCount
}
