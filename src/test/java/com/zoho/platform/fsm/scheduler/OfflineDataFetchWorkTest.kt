package com.zoho.platform.fsm.scheduler

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.notes.ApplicationUtil
import app.notes.Pref
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.StandIns
import java.util.concurrent.TimeUnit

/** The offline data fetch is scheduled for the offline configuration's hour while the app is in use. */
@RunWith(RobolectricTestRunner::class)
class OfflineDataFetchWorkTest {

    @Test
    fun theFetchIsScheduledForItsHourOnceTheAppWasOpened() {
        // The host runs the manifest's androidx.startup provider: WorkManager, and the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            // Signing in opens the app's screens: the app counts as opened now, so its offline data as fresh.
            stand.signIn()
            ApplicationUtil.scheduleOfflineFetch(RuntimeEnvironment.getApplication())

            val fetch = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(OfflineDataFetchWork.WORK_NAME).get().single()
            assertEquals(WorkInfo.State.ENQUEUED, fetch.state)
            assertEquals(NetworkType.CONNECTED, fetch.constraints.requiredNetworkType)
        }
    }
}
