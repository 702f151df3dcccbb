package com.zoho.accounts.zohoaccounts

import android.content.Context
import app.model.TokenDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns
import whatsapp.AuthHandler
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/** The chat SDK's token (AuthHandler.loadUserInfo) once the access token has expired: k_2 hands the refresh to TokenHandler. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The chat SDK's call, off the main thread as the SDK makes it; the main looper runs meanwhile. */
    private fun chatToken(): Any {
        val result = AtomicReference<Any>()
        Thread { result.set(runBlocking { AuthHandler().loadUserInfo(app) } ?: "none") }.start()
        StandIns.idleUntil { result.get() != null }
        return result.get()
    }

    @Test
    fun anExpiredTokenIsRefreshedForTheChatSdkAndARevokedRefreshTokenGivesNone() {
        StandIns().use { servers ->
            val first = servers.signIn()
            val prefs = app.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE)
            val zuid = k_2.a.a(app).D()!!.zuid
            prefs.edit().putLong("expiry", 0L).commit()

            val refreshed = chatToken() as im.model.ExpiringToken
            assertNotEquals(first, refreshed.token)
            assertNotNull(servers.accounts.userForAccessToken(refreshed.token))
            assertEquals(refreshed.token, TokenDatabase.getInstance(app).getStoredToken(zuid, "AT")!!.token)

            // The refresh token is revoked elsewhere: the refresh is refused and the SDK's stored tokens are dropped.
            val revoke = URL(servers.accounts.baseUrl + "/oauth/v2/token/revoke?token=" + prefs.getString("refresh_token", ""))
                .openConnection() as HttpURLConnection
            revoke.requestMethod = "POST"
            assertEquals(200, revoke.responseCode)
            prefs.edit().putLong("expiry", 0L).commit()
            assertEquals("none", chatToken())
            assertNull(TokenDatabase.getInstance(app).getStoredToken(zuid, "AT"))
        }
    }
}
