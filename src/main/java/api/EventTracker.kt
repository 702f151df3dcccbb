// A plain stand-in for the analytics SDK's event tracker and preference store (the maker's SDK
// engine, which no registry serves and whose server can't be had): ServiceLocator builds them and
// hands them to the other engine parts; nothing calls into them.
package api

import android.content.Context
import app.core.SyncTaskRunner
import auth2.TokenService
import db.Clock
import devicesync.DeviceSyncService

interface EventTracker

class EventTrackerImpl(
    private val preferenceStore: PreferenceStore,
    private val tokenService: TokenService,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val syncRunner: SyncTaskRunner
) : EventTracker

interface PreferenceStore

class PreferenceStoreImpl(private val context: Context) : PreferenceStore
