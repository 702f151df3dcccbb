package com.zoho.zennonix

import android.app.Activity
import android.os.Looper
import applogger.ZennonixLogger
import org.junit.Test
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns
import stubs.AnalyticsStub
import java.nio.file.Path
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The analytics SDK's remote log as the app's start (FSM.onCreate, ZennonixInitializer.init) sets it up.
 * The SDK sets itself up once a process, on the application of the first test that starts it (its
 * lifecycle callbacks among it), and each test gets an application of its own: so this class holds
 * one test, which runs in a JVM of its own (the build forks one a class).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {

    @Test
    fun theAppsRemoteLogReachesTheLogServerWhenTheAppComesBackToTheForeground() {
        val server = AnalyticsStub.start(0, Path.of("stubs/data/analytics.json"))
        System.setProperty("analytics.url", server.baseUrl)
        try {
            StandIns.pauseFrames()
            StandIns.online(RuntimeEnvironment.getApplication())
            // FSM.onCreate turns the remote logger on a second after the start.
            StandIns.idleUntil { ZennonixLogger.isRemoteEnabled() }
            // The sync page with no signed-in user logs the forced logout that it shows.
            val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup()
            page.pause().stop()
            // Back in the foreground, the analytics SDK sends what its modules hold, the log among them.
            // The entry is written on a worker thread, so the app leaves and comes back until it is sent.
            var frames = 0
            var back: ActivityController<Activity>? = null
            // The clock moves on each frame for as long as it takes: the SDK counts the app as gone only 500 ms after its last pause.
            val deadline = System.currentTimeMillis() + 120_000
            while (server.logs.none { it.get("logmessage").asString.contains("Showing force logout") }) {
                check(System.currentTimeMillis() < deadline) { "timed out" }
                when (++frames % 120) {
                    60 -> back = Robolectric.buildActivity(Activity::class.java).setup()
                    0 -> back?.pause()?.stop()
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
            }
        } finally {
            System.clearProperty("analytics.url")
            server.stop()
        }
    }
}
