package whatsapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core2.ZohoIMSDK
import app.model.ErrorCode2
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.im.sdk.ui.ZohoIMActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AccountsStub
import stubs.ChatStub
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path

/** The chat SDK started as SyncPageActivity starts it, and its IM screen listing ChatStub's sessions. */
@RunWith(RobolectricTestRunner::class)
class ChatSdkInitTest {

    private lateinit var accounts: AccountsStub
    private lateinit var chat: ChatStub
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        accounts = AccountsStub.start(0, Path.of("stubs/data/api.json"))
        chat = ChatStub.start(0, accounts, Path.of("stubs/data/chat.json"))
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        System.setProperty("im.url", chat.baseUrl)
        signIn()
        Pref.putString("ZGID", "60001")
    }

    @After
    fun tearDown() {
        System.clearProperty(k_2.ACCOUNTS_URL_PROPERTY)
        System.clearProperty("im.url")
        chat.stop()
        accounts.stop()
    }

    @Test
    fun theInitializedSdkOpensItsImScreenWithTheCustomersSession() {
        FsmImSdkManager.instance.initIMSdk()
        assertEquals(chat.baseUrl + "/", ZohoIMSDK.getInstance().baseUrl)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZohoIMSDK.getInstance().openIM(host)
        val im = Robolectric.buildActivity(ZohoIMActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        await { if (texts(im.window.decorView).contains("Maria Lopez")) true else null }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T> await(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    /** The hosted sign-in of AccountsStub, as the start path runs it. */
    private fun signIn() {
        val results = mutableListOf<Any>()
        val callback = object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) { results.add(iamToken) }
            override fun onTokenFetchFailed(errorCode: ErrorCode2) { results.add(errorCode) }
        }
        val sdk = k_2.a.a(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdk.E0(host, callback)
        val page = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        sdk.b0(Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup().get())
        await { results.firstOrNull() } as IamToken
    }
}
