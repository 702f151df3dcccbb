package com.zoho.zennonix

import android.app.Activity
import android.os.Looper
import app.analytics.EventTracker
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import start.StandIns
import stubs.AnalyticsStub
import java.nio.file.Path
import java.time.Duration

/**
 * The analytics module as the app's start loads it: the screen the user is on stamps the events
 * tracked there, and a visit, from the app's start to its going to the background, is recorded as a
 * session; both are uploaded when the app comes back. One test, for the SDK sets itself up once a
 * process (see AnalyticsJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSessionTest {

    @Test
    fun anEventCarriesTheScreenItWasTrackedOnAndTheVisitIsUploadedAsASession() {
        val server = AnalyticsStub.start(0, Path.of("stubs/data/analytics.json"))
        System.setProperty("analytics.url", server.baseUrl)
        try {
            StandIns.pauseFrames()
            StandIns.online(RuntimeEnvironment.getApplication())
            val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup()
            EventTracker.sendEvent("Opened", "SyncPage")
            page.pause().stop()
            fun uploaded() = ShadowLog.getLogsForTag("Engagement").map { it.msg }
            var frames = 0
            var back: ActivityController<Activity>? = null
            val deadline = System.currentTimeMillis() + 120_000
            while (uploaded().none { it.startsWith("SESSION") }) {
                check(System.currentTimeMillis() < deadline) { "timed out: " + uploaded() }
                when (++frames % 120) {
                    60 -> back = Robolectric.buildActivity(Activity::class.java).setup()
                    0 -> back?.pause()?.stop()
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
            }
            assertTrue(uploaded().toString(), uploaded().any {
                it.startsWith("EVENT") && it.contains("\"event\":\"Opened\"") && it.contains("\"screen\":\"" + SyncPageActivity::class.java.name + "\"")
            })
        } finally {
            System.clearProperty("analytics.url")
            server.stop()
        }
    }
}
