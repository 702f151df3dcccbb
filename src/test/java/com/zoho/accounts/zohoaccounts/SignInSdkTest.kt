/*
 * Runs the app's sign-in SDK, reached through k_2.a.a, against a local AccountsStub server whose
 * URL goes in as a system property before the SDK instance is fetched. One long test walks a whole
 * session in order: sign-in through a redirect, a cached token, a refresh after expiry is forced,
 * logout, a refused token request, then a second sign-in marked for the EU data centre. Each step
 * depends on the state the previous one left. A second test checks how LogoutCallbackListener maps
 * result codes onto a static callback.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AccountsStub
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path

// The app's application class configures the sign-in SDK (FSM.configureAccounts) before the test runs.
@RunWith(RobolectricTestRunner::class)
class SignInSdkTest {

    /**
     * Tokens and error codes from callback, kept in arrival order.
     */
    private val results = mutableListOf<Any>()

    private val callback = object : IAMTokenCallback2() {
        override fun onTokenFetchComplete(iamToken: IamToken) {
            results.add(iamToken)
        }

        override fun onTokenFetchFailed(errorCode: ErrorCode) {
            results.add(errorCode)
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and returns the oldest result,
     * so each call matches the request made just before it.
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
    fun signInThenARefreshedTokenThenLogoutRevokesItAndUrlsFollowTheDataCentre() {
        val accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"))
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        try {
            val app = RuntimeEnvironment.getApplication()
            val sdk = k_2.a.a(app)

            // The hosted page answers with a redirect back into the app, as a browser would follow it.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            sdk.E0(host, callback)
            // The hosted page's URL is the data of the activity started from host. Redirects are
            // not followed so the Location back into the app can be read.
            val page = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
            page.instanceFollowRedirects = false
            val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
            sdk.b0(Robolectric.buildActivity(Activity::class.java, redirect).setup().get())
            val first = awaitResult() as IamToken
            assertEquals("admin@example.com", sdk.D()!!.s())
            assertNotNull(accounts.userForAccessToken(first.token))

            // Unexpired, the same token comes back; expired, a new one is fetched with the refresh token.
            sdk.S(callback)
            assertEquals(first.token, (awaitResult() as IamToken).token)
            // An expiry of zero in the SDK's preferences makes the stored token count as expired,
            // so the next request has to use the refresh token.
            app.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).edit().putLong("expiry", 0L).commit()
            sdk.S(callback)
            val refreshed = awaitResult() as IamToken
            assertNotEquals(first.token, refreshed.token)
            assertNotNull(accounts.userForAccessToken(refreshed.token))

            var loggedOut = false
            sdk.x0(object : k_2.b_2 {
                override fun onLogoutSuccess() {
                    loggedOut = true
                }

                override fun a() {}
            })
            // Sleeps, then idles the main looper, until the listener fires, for up to about five
            // seconds.
            repeat(500) { if (!loggedOut) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
            assertNull(sdk.D())
            assertNull(accounts.userForAccessToken(refreshed.token))
            sdk.S(callback)
            // After logout a token request fails with user_not_signed_in, delivered through
            // onTokenFetchFailed.
            assertEquals(ErrorCode.user_not_signed_in, awaitResult())

            // A user of the EU data centre gets the service URLs on its domain.
            assertEquals("https://portal.vendor.example", sdk.g1("portal.vendor.example"))
            sdk.E0(host, callback)
            val euPage = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
            euPage.instanceFollowRedirects = false
            // Rewriting the redirect's location parameter from us to eu makes this sign-in come
            // back as a user of the EU data centre.
            val euRedirect = euPage.getHeaderField("Location").replace("location=us", "location=eu")
            sdk.b0(Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(euRedirect))).setup().get())
            awaitResult() as IamToken
            // After the EU sign-in, the URL's path and query stay the same while its host moves to
            // the eu domain.
            assertEquals("https://portal.vendor.eu/x?a=1", sdk.g1("https://portal.vendor.example/x?a=1"))
        } finally {
            // Cleared in finally so the property does not leak into other tests run in the same
            // JVM.
            System.clearProperty(k_2.ACCOUNTS_URL_PROPERTY)
            accounts.stop()
        }
    }

    @Test
    fun anOkLogoutReachesTheWaitingCallbackAsSuccess() {
        val outcomes = mutableListOf<Any>()
        // tokenCallback is static, so it is reset in finally to keep other tests from seeing it.
        IAMOAuth2SDKImpl.tokenCallback = object : model.IAMTokenCallback() {
            override fun onSuccess(iamToken: IamToken) { outcomes.add(iamToken.errorCode!!) }
            override fun onFailure(errorCode: ErrorCode) { outcomes.add("failed $errorCode") }
        }
        try {
            // OK must reach onSuccess carrying its code and NETWORK_ERROR must reach onFailure,
            // which gives the two entries expected below.
            LogoutCallbackListener().onResult(IamToken(ErrorCode.OK))
            LogoutCallbackListener().onResult(IamToken(ErrorCode.NETWORK_ERROR))
        } finally {
            IAMOAuth2SDKImpl.tokenCallback = null
        }
        assertEquals(listOf<Any>(ErrorCode.OK, "failed ${ErrorCode.NETWORK_ERROR}"), outcomes)
    }
}
