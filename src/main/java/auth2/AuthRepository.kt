// A plain stand-in for the analytics SDK's token handling (the maker's SDK engine, which no
// registry serves and whose token server can't be had): tokens handed to it are kept per device in
// memory; none is fetched from a server.
package auth2

import android.content.Context
import android.content.SharedPreferences
import api.PreferenceStore
import app.core.SyncTaskRunner
import app.core.ZennonixDbProvider
import app.feature.flags.Predicate

class SyncManager(
    private val context: Context,
    private val featureChecker: Predicate,
    private val preferenceStore: PreferenceStore,
    private val sharedPreferences: SharedPreferences
)

class AnalyticsManager(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val featureChecker: Predicate,
    private val preferenceStore: PreferenceStore,
    private val sharedPreferences: SharedPreferences,
    private val syncRunner: SyncTaskRunner
)

class AuthRepository(
    private val dbProvider: ZennonixDbProvider,
    private val syncManager: SyncManager,
    private val analyticsManager: AnalyticsManager
) : TokenService {
    private val tokens = HashMap<String, JwtInfo>()

    override suspend fun addOrUpdateToken(
        deviceId: String, token: String, fetchedTimeInMillis: Long, mappedIdForRefresh: String, anonymousIdTime: Long
    ) {
        synchronized(tokens) {
            tokens[deviceId] = JwtInfo(deviceId, token, fetchedTimeInMillis, anonymousIdTime != 0L).also {
                it.anonymousIdTime = anonymousIdTime
                it.mappedIdForRefresh = mappedIdForRefresh
            }
        }
    }

    override suspend fun fetchTokenInfo(deviceId: String): JwtInfo? = synchronized(tokens) { tokens[deviceId] }

    /** The device's kept token ("" when none was handed in). */
    override suspend fun getBearerToken(deviceId: String, forceRefresh: Boolean, isAnonymous: Boolean): String =
        fetchTokenInfo(deviceId)?.authToken.orEmpty()

    override suspend fun refreshToken(deviceId: String, userId: String, token: String) {
        synchronized(tokens) {
            tokens[deviceId]?.let {
                it.authToken = token
                it.fetchedTimeInMillis = System.currentTimeMillis()
                if (!it.mappedUserIds.contains(userId)) it.mappedUserIds.add(userId)
            }
        }
    }
}
