package com.zoho.platform.fsm.scheduler

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Clock
import androidx.work.Configuration
import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.notes.ApplicationUtil
import app.notes.Pref
import app.workorder.SignedInApp
import com.zoho.platform.fsm.application.FSM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** At the offline configuration's hour the scheduled fetch runs the offline sync against the server. */
@RunWith(RobolectricTestRunner::class)
class OfflineDataFetchAtItsHourTest {

    @Test
    fun atItsHourTheFetchRunsTheOfflineSyncOfTheUsersAppointments() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager as the app's start-up provider starts it, but on a clock that the test moves
        // on to the fetch's hour; the starts and stops that it puts off run when that clock reaches
        // their time (a started worker's 90-minute limit must not stop it).
        var ahead = 0L
        val clock = object : Clock { override fun currentTimeMillis() = System.currentTimeMillis() + ahead }
        val putOff = java.util.Collections.synchronizedMap(LinkedHashMap<Runnable, Long>())
        WorkManager.initialize(app, Configuration.Builder().setClock(clock)
            .setRunnableScheduler(object : RunnableScheduler {
                override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { putOff[runnable] = clock.currentTimeMillis() + delayInMillis }
                override fun cancel(runnable: Runnable) { putOff.remove(runnable) }
            }).build())
        SignedInApp().synced().use {
            // The app comes to the foreground (the process lifecycle's onStart): its offline data counts as fresh.
            (app as FSM).onStart(ProcessLifecycleOwner.get())
            ApplicationUtil.scheduleOfflineFetch(app)
            assertEquals(0L, Pref.getLastSuccessfulSync())
            // Enqueued (and its start put off) on the clock of now.
            assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(OfflineDataFetchWork.WORK_NAME).get().single().state)

            // A day later, on a validated network, what was put off until then comes due.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val validated = ShadowNetworkCapabilities.newInstance()
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
            ahead = TimeUnit.DAYS.toMillis(1)
            val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(180)
            while (Pref.getLastSuccessfulSync() == 0L && System.nanoTime() < deadline) {
                synchronized(putOff) { putOff.filterValues { it <= clock.currentTimeMillis() }.keys.toList() }
                    .forEach { putOff.remove(it); it.run() }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue("no offline sync ran", Pref.getLastSuccessfulSync() > 0)
        }
    }
}
