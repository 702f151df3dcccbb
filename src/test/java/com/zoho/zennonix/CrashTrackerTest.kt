package com.zoho.zennonix

import android.os.Process
import com.zoho.zennonix.core.ZennonixModule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

/** The analytics SDK's crash reports as the app's start (FSM.onCreate, ZennonixInitializer.init) sets them up. */
@RunWith(RobolectricTestRunner::class)
class CrashTrackerTest {

    @Test
    fun anUncaughtExceptionIsReportedByTheCrashTrackerThenTheProcessEnds() {
        assertTrue(ZennonixModule.modules.any { it.moduleType == ZennonixModule.ModuleType.CRASH_TRACKER })

        val worker = Thread { throw IllegalStateException("boom in a worker") }
        worker.start()
        worker.join(10_000)

        // The crash SDK's stand-in writes each report to the device log.
        assertTrue(ShadowLog.getLogsForTag("Crash").any { it.msg.contains("boom in a worker") })
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
