/*
 * Starts an accounts stub and points the accounts SDK at it through a system property. It then
 * signs in through the SDK's hosted page, seeds the values that logout must clear, and runs
 * LogoutViewModel.logout. Afterwards it checks the emitted event, the token's revocation on the
 * stub and the reset of prefs and passcode state. await pumps the main looper between polls,
 * because the SDK and LiveData deliver their results there. The property is cleared and the stub
 * stopped in finally, even when an assertion fails.
 */
package app.imageupload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.applock.PasscodePrefs
import org.junit.Assert.assertEquals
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

/** Logout as the settings page runs it: the token is revoked on AccountsStub and the local state reset. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun logoutRevokesTheTokenAndClearsTheSignedInStateAndTheAppLock() {
        val accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"))
        // The property is set before the first SDK call, so every request goes to the stub.
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        try {
            val token = signIn()
            // Both values are seeded so the last two assertions can see logout reset them.
            Pref.putString("ZGID", "60001")
            PasscodePrefs.putIntPref("PASSCODE_STATUS", 1)

            val model = LogoutViewModel()
            model.setContext(app)
            val events = mutableListOf<String>()
            // observeForever needs no lifecycle owner, so each emitted event lands in the list.
            model.getLogoutResult().observeForever { events.add(it) }
            model.logout()
            await { events.firstOrNull() }

            assertEquals(LogoutViewModel.LOGOUT_SUCCESS_EVENT, events.first())
            assertNull(k_2.a.a(app).D())
            // The stub must no longer map the revoked token to any user.
            assertNull(accounts.userForAccessToken(token))
            assertEquals("", Pref.getString("ZGID", ""))
            assertEquals(0, PasscodePrefs.getLockState(1))
        } finally {
            System.clearProperty(k_2.ACCOUNTS_URL_PROPERTY)
            accounts.stop()
        }
    }

    /**
     * It polls up to 1000 times with a 10 ms sleep between tries, about ten seconds plus idling
     * time, and returns the first non-null value. It ends with an IllegalStateException if none
     * comes.
     */
    private fun <T> await(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    /** The hosted sign-in of AccountsStub, as the start path runs it. */
    private fun signIn(): String {
        // The list receives either an IamToken or an ErrorCode, whichever callback fires first.
        val results = mutableListOf<Any>()
        val callback = object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) { results.add(iamToken) }
            override fun onTokenFetchFailed(errorCode: ErrorCode) { results.add(errorCode) }
        }
        val sdk = k_2.a.a(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdk.E0(host, callback)
        // The URL of the next activity started from the host is opened without following
        // redirects, so its Location header can be handed back to the SDK.
        val page = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        // The Location goes back as an ACTION_VIEW intent on a fresh activity, which is passed to
        // b0.
        sdk.b0(Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup().get())
        // An ErrorCode here fails the cast, and a null token fails the !!.
        return (await { results.firstOrNull() } as IamToken).token!!
    }
}
