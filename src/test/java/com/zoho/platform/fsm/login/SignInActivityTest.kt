package com.zoho.platform.fsm.login

import android.view.View
import app.notes.Pref
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.LoginRedirectionActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** The sign-in screen through the hosted login of the stand-in, as the start command runs it. */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Test
    fun theHostedLoginsRedirectStoresTheToken() {
        StandIns().use { stand ->
            val app = RuntimeEnvironment.getApplication()
            // Without clearing these keys, a token left from an earlier sign-in could satisfy the
            // wait below.
            Pref.removeKeys("authorization", "CURRENT_ZGID")
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.findViewById<View>(R.id.next).performClick()
            // Robolectric only records the started activity, so the login page is taken from the
            // shadow application rather than shown.
            val page = shadowOf(app).nextStartedActivity
            Robolectric.buildActivity(LoginRedirectionActivity::class.java, stand.redirectOf(page)).setup()
            // The redirect is handled asynchronously, so the test polls for the token instead of
            // reading it at once.
            StandIns.idleUntil { !Pref.getString("authorization", "").isNullOrEmpty() }
            assertNotNull(stand.accounts.userForAccessToken(Pref.getString("authorization", "")))
        }
    }
}
