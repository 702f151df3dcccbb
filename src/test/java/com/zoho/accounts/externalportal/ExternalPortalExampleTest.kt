/*
 * Runs the external-portal SDK's sign-in against a local accounts server started by AccountsStub,
 * going through configure, launchLogin, handleRedirect, getToken and logout on one IAMClientSDK
 * instance. Results arrive asynchronously through one shared callback that appends to results.
 * awaitResult drains them in arrival order while idling the main looper. The server is stopped in
 * finally so a failing assertion does not leave it running.
 */
package com.zoho.accounts.externalportal

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zoho.accounts.externalportal.listeners.IAMTokenCallback
import com.zoho.accounts.externalportal.listeners.OnLogoutListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AccountsStub
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path

// README's example of the external-portal sign-in SDK, run against the accounts stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalPortalExampleTest {

    /**
     * Filled by callback and emptied by awaitResult, and tokens and error codes share this one
     * list, so each caller casts to the type it expects.
     */
    private val results = mutableListOf<Any>()

    private val callback = object : IAMTokenCallback {
        override fun onTokenFetchInitiated() {}

        override fun onTokenFetchComplete(token: IAMToken) {
            results.add(token)
        }

        override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
            results.add(errorCode)
        }
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, before
     * failing. removeAt(0) returns the oldest result, so successive calls read successive answers.
     */
    private fun awaitResult(): Any {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) return results.removeAt(0)
            Thread.sleep(10)
        }
        error("no answer")
    }

    @Test
    fun signInGivesTheUsersTokenAndLogoutRevokesIt() {
        val accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"))
        try {
            val app = RuntimeEnvironment.getApplication()
            val sdk = IAMClientSDK.getInstance(app)
            sdk.configure(accounts.baseUrl, "com.zoho.platform.fsm://portal", "portal-client", "portal-secret", "portal-1", "profile.READ", "FSM")
            sdk.launchLogin(app, callback, 0, null)

            // The custom tab loads the hosted page, which redirects back into the app with a code.
            val tab = shadowOf(app).nextStartedActivity
            val page = URL(tab.getStringExtra("com.zoho.accounts.url")).openConnection() as HttpURLConnection
            // The Location header is read rather than followed, because it points back into the
            // app and not at another page.
            page.instanceFollowRedirects = false
            val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
            // A fresh activity launched with the redirect's ACTION_VIEW intent plays the app
            // receiving the return from the browser.
            sdk.handleRedirect(Robolectric.buildActivity(Activity::class.java, redirect).setup().get())
            val token = awaitResult() as IAMToken
            // The server must know the issued access token as belonging to a user.
            assertNotNull(accounts.userForAccessToken(token.token))
            assertTrue(sdk.isLoggedIn)
            val user = sdk.currentUser
            assertEquals("admin@example.com", user.email)

            sdk.getToken("portal-1", user.ZUID, callback)
            // While the user is still signed in, getToken must yield the same access token.
            assertEquals(token.token, (awaitResult() as IAMToken).token)

            var loggedOut = false
            sdk.logout("portal-1", user.ZUID, object : OnLogoutListener {
                override fun onLogoutSuccess() {
                    loggedOut = true
                }

                override fun onLogoutFailed() {}
            })
            // Waits up to about five seconds, and once the listener has fired the remaining rounds
            // do nothing.
            repeat(500) {
                if (!loggedOut) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
            }
            assertTrue(loggedOut)
            // After logout the server no longer maps the token to any user.
            assertNull(accounts.userForAccessToken(token.token))
            assertFalse(sdk.isLoggedIn)
        } finally {
            accounts.stop()
        }
    }
}
