package com.zoho.platform.fsm.scheduler

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.RunnableScheduler
import androidx.work.WorkManager
import app.notes.ApplicationUtil
import app.notes.Pref
import app.workorder.SignedInApp
import com.zoho.platform.fsm.application.FSM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import start.StandIns
import java.util.concurrent.TimeUnit

/** At the offline configuration's hour the scheduled fetch runs the offline sync against the server. */
@RunWith(RobolectricTestRunner::class)
class OfflineDataFetchAtItsHourTest {

    @Test
    fun atItsHourTheFetchRunsTheOfflineSyncOfTheUsersAppointments() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager as the app's start-up provider starts it, but on a clock that the test moves
        // on to the fetch's hour, and keeping the starts that it puts off until then.
        var ahead = 0L
        val putOff = mutableListOf<Runnable>()
        WorkManager.initialize(app, Configuration.Builder()
            .setClock(object : Clock { override fun currentTimeMillis() = System.currentTimeMillis() + ahead })
            .setRunnableScheduler(object : RunnableScheduler {
                override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { putOff.add(runnable) }
                override fun cancel(runnable: Runnable) { putOff.remove(runnable) }
            }).build())
        SignedInApp().synced().use {
            // The app comes to the foreground (the process lifecycle's onStart): its offline data counts as fresh.
            (app as FSM).onStart(ProcessLifecycleOwner.get())
            ApplicationUtil.scheduleOfflineFetch(app)
            assertEquals(0L, Pref.getLastSuccessfulSync())

            // A day later, on a validated network, the put-off start comes due.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val validated = ShadowNetworkCapabilities.newInstance()
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
            StandIns.idleUntil { putOff.isNotEmpty() }
            ahead = TimeUnit.DAYS.toMillis(1)
            putOff.toList().forEach { it.run() }

            StandIns.idleUntil { Pref.getLastSuccessfulSync() > 0 }
        }
    }
}
