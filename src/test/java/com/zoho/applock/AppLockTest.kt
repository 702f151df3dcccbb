/*
 * Walks the app lock through one session. Home opens Settings and Privacy turns the lock on. The
 * PIN screen sets a PIN after refusing a mismatched confirmation. Leaving the app and returning
 * demands the PIN, a configuration change does not lock, and logout clears the PIN. Activities are
 * driven by hand through Robolectric controllers and Instrumentation, and started mirrors which of
 * them Android would count as started, so the steps must keep this order.
 */
package com.zoho.applock

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import app.storage3.SettingsFragment
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.settings.PrivacyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import start.StandIns

/** The app lock as the app sets it up (FSM.onCreate) and a user turns it on in Settings > Privacy (a class of its own: the lock's state is the process's). */
@RunWith(RobolectricTestRunner::class)
class AppLockTest {

    /** The activities of the app that are started, as Android keeps them. */
    private val started = LinkedHashSet<Activity>()

    private fun enter(activity: Activity, pin: String) {
        // Only the digits used in the PINs below have keys mapped, and getValue throws on any
        // other character.
        val keys = mapOf('1' to R.id.keyOne, '3' to R.id.keyThree, '5' to R.id.keyFive, '8' to R.id.keyEight, '2' to R.id.keyTwo)
        pin.forEach { activity.findViewById<android.view.View>(keys.getValue(it))!!.performClick() }
    }

    private fun message(activity: Activity) = activity.findViewById<android.widget.TextView>(R.id.passcodeMessageString).text.toString()

    @Test
    fun theLockIsSetFromPrivacySettingsLocksTheAppOnReturnUntilItsPinIsEnteredAndLogoutResetsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Registered before StandIns opens any screen, so every activity's start and stop is
        // recorded in started.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { started.add(activity) }
            override fun onActivityStopped(activity: Activity) { started.remove(activity) }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        StandIns().use { stand ->
            val home = stand.home()
            val settings = StandIns.open(home, home.getString(com.zoho.platform.fsm.R.string.common_text_settings)) as SettingsFragment
            settings.binding.privacy.performClick()
            // PrivacyFragment is an activity here, built from the intent home recorded when the
            // privacy row was clicked.
            val privacy = Robolectric.buildActivity(PrivacyFragment::class.java, shadowOf(home).nextStartedActivity).setup()
            assertFalse(privacy.get().appLockSwitch.isChecked)

            // The switch opens the PIN screen: a confirmation that differs is refused, then the PIN is set.
            privacy.get().appLockSwitch.performClick()
            val setPin = Robolectric.buildActivity(PasscodeLockActivity::class.java, shadowOf(privacy.get()).nextStartedActivity).setup()
            // Privacy is paused and stopped as it would be behind the PIN screen, so that it can
            // be restarted later.
            privacy.pause().stop()
            // Eight digits: a PIN of 1358 followed by a confirmation of 1352, which differs.
            enter(setPin.get(), "13581352")
            assertEquals(setPin.get().getString(R.string.generalsettings_applock_confirm_pin_error_message), message(setPin.get()))
            // The refused confirmation leaves the lock state at the same value that logout
            // restores at the end.
            assertEquals(0, PasscodePrefs.getLockState(1))
            // The error stays on screen for a while before the prompt returns, and the next PIN is
            // entered only after it has returned.
            StandIns.idleUntil { message(setPin.get()) == setPin.get().getString(R.string.generalsettings_applock_enter_pin) }
            // This time both halves are 1358, so the PIN is set and the screen finishes.
            enter(setPin.get(), "13581358")
            assertTrue(setPin.get().isFinishing)
            setPin.pause().stop().destroy()
            privacy.restart().resume()
            assertTrue(privacy.get().appLockSwitch.isChecked)

            // The user leaves the app (Android stops each of its activities) and comes back to it.
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            // A copy is iterated because onActivityStopped removes each activity from started,
            // which would otherwise break iteration over the set.
            started.toList().forEach { instrumentation.callActivityOnPause(it); instrumentation.callActivityOnStop(it) }
            instrumentation.callActivityOnRestart(privacy.get())
            instrumentation.callActivityOnStart(privacy.get())
            // Starting privacy again after every activity has stopped is what sends the user to
            // PasscodeLockActivity.
            val next = shadowOf(privacy.get()).nextStartedActivity
            assertEquals(PasscodeLockActivity::class.java.name, next.component!!.className)

            val unlock = Robolectric.buildActivity(PasscodeLockActivity::class.java, next).setup()
            enter(unlock.get(), "1352")
            // A wrong PIN keeps the lock screen open and shows the wrong-PIN message.
            assertFalse(unlock.get().isFinishing)
            assertEquals(unlock.get().getString(R.string.generalsettings_applock_lockscreen_wrong_pin_message), message(unlock.get()))
            StandIns.idleUntil { message(unlock.get()) == unlock.get().getString(R.string.generalsettings_applock_enter_your_pin) }
            enter(unlock.get(), "1358")
            assertTrue(unlock.get().isFinishing)
            assertFalse(LockLifecycleCallbacks.get().isLocked)

            // Turning the device stops the screen only to recreate it: the app stays open.
            unlock.pause().stop().destroy()
            // Setting this field makes privacy report a configuration change, as happens during a
            // rotation, so its stop must not count as leaving the app.
            ReflectionHelpers.setField(privacy.get(), "mChangingConfigurations", true)
            instrumentation.callActivityOnResume(privacy.get())
            instrumentation.callActivityOnPause(privacy.get())
            instrumentation.callActivityOnStop(privacy.get())
            assertFalse(LockLifecycleCallbacks.get().isLocked)

            // Logging out from Settings forgets the PIN.
            settings.binding.logout.performClick()
            // Logout ends with home starting BaseActivity, and the test waits for that intent
            // before checking the PIN state.
            StandIns.idleUntil { shadowOf(home).nextStartedActivity?.component?.className == BaseActivity::class.java.name }
            assertEquals(0, PasscodePrefs.getLockState(1))
        }
    }
}
