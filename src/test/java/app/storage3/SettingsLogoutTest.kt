/*
 * Checks that logging out from the settings screen ends the session. The test reads the stored
 * access token, taps logout and waits for the app to start BaseActivity. It then asserts that the
 * sign-in SDK call returns null and that the accounts server no longer maps the token to a user.
 * Finally it relaunches BaseActivity from the captured intent and expects it to forward to
 * SignInActivity.
 */
package app.storage3

import android.content.Intent
import app.notes.Pref
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.login.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** Settings' logout behind the licence check: the token revoked and the launcher at sign-in again (a class of its own: the app's statics are the process's). */
@RunWith(RobolectricTestRunner::class)
class SettingsLogoutTest {

    @Test
    fun logoutFromSettingsRevokesTheTokenAndTheLauncherShowsSignInAgain() {
        StandIns().use { stand ->
            val home = stand.home()
            // Read before the click so the accounts server can later be asked about this exact
            // token.
            val token = Pref.getString("authorization", "")!!
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            settings.binding.logout.performClick()
            var next: Intent? = null
            // Each nextStartedActivity call takes one queued intent, so intents for other screens
            // are passed over, and next keeps the BaseActivity intent once the wait ends.
            StandIns.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == BaseActivity::class.java.name }

            assertNull(k_2.a.a(home).D())
            assertNull(stand.accounts.userForAccessToken(token))
            // The captured intent relaunches the launcher, as a user reopening the app would.
            val launcher = Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
            assertEquals(SignInActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        }
    }
}
