package com.zoho.applock

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import applock.NoOpAppLockListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The plain application hosts this test: it needs none of the app's start (FSM.onCreate).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLockTest {

    private class PlainTheme : c_2() {
        override fun a() = 0
        override fun b() = 0
        override fun c() = 0
        override fun d() = 0
        override fun g() = 0
        override fun h() = 0
        override fun l(): Typeface? = null
        override fun n() = 0
    }

    private fun enter(activity: Activity, pin: String) {
        val keys = mapOf('1' to R.id.keyOne, '3' to R.id.keyThree, '5' to R.id.keyFive, '8' to R.id.keyEight, '2' to R.id.keyTwo)
        pin.forEach { activity.findViewById<android.view.View>(keys.getValue(it))!!.performClick() }
    }

    private fun lockScreen(from: Int) = Robolectric.buildActivity(
        PasscodeLockActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PasscodeLockActivity::class.java).putExtra("INTENT_STARTED_FROM", from)
    ).setup()

    @Test
    fun aPinSetInSettingsLocksTheAppOnItsNextStartUntilItIsEnteredAndLogoutResetsIt() {
        val app = RuntimeEnvironment.getApplication()
        AppLock.initializeWithTheme(app, NoOpAppLockListener(app), PlainTheme(), 0)

        val setPin = lockScreen(101)
        enter(setPin.get(), "1358")
        enter(setPin.get(), "1358")
        assertTrue(setPin.get().isFinishing)
        assertEquals(1, PasscodePrefs.getLockState(1))
        setPin.pause().stop().destroy()

        // The app comes back to the foreground: its first activity opens the lock screen.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(PasscodeLockActivity::class.java.name, next.component!!.className)
        assertEquals(149, next.getIntExtra("INTENT_STARTED_FROM", -1))

        val unlock = lockScreen(149)
        enter(unlock.get(), "1352")
        assertFalse(unlock.get().isFinishing)
        assertEquals(1, PasscodePrefs.getIntPrefOrDefault("ATTEMPTS", 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        enter(unlock.get(), "1358")
        assertTrue(unlock.get().isFinishing)
        assertFalse(security.ProcessLockObserver.lock.isLocked)

        d_2.t(app)
        d_2.b()
        assertEquals(0, PasscodePrefs.getLockState(1))
    }
}
