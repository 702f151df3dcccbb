package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import app.remote.ApiClient
import com.zoho.accounts.zohoaccounts.k_2
import androidx.fragment.app.Fragment
import com.zoho.platform.fsm.application.LoginRedirectionActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.AccountsStub
import stubs.ApiStub
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import java.time.Duration

/**
 * The stand-in servers on loopback with the app's settings pointed at them, as AppStart sets them
 * up, for the tests that run the app's jobs against them.
 */
class StandIns : AutoCloseable {
    val accounts: AccountsStub = AccountsStub.start(0, DATA)
    val api: ApiStub = ApiStub.start(0, accounts, DATA)

    init {
        online(RuntimeEnvironment.getApplication())
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        System.setProperty(k_2.API_URL_PROPERTY, api.baseUrl)
        // The server URLs stored by an earlier start point at that start's ports.
        Pref.removeKeys("Base_url", "Contacts_url", "Preview_engine_url")
        ApiClient.rebuildRetrofit()
    }

    /** The browser's part: loads the hosted login page the app opened and gives its redirect into the app. */
    fun redirectOf(page: Intent): Intent {
        val connection = URL(page.dataString).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
    }

    /**
     * Signs in through the sign-in SDK's hosted login and LoginRedirectionActivity, and stores the
     * token and the signed-in state as the sign-in screen does and the org as the first sync does;
     * gives the access token.
     */
    fun signIn(): String {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var token: IamToken? = null
        k_2.a.a(RuntimeEnvironment.getApplication()).E0(host, object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) {
                token = iamToken
            }

            override fun onTokenFetchFailed(errorCode: ErrorCode) {}
        })
        Robolectric.buildActivity(LoginRedirectionActivity::class.java, redirectOf(shadowOf(host).nextStartedActivity)).setup()
        idleUntil { token != null }
        Pref.putString("authorization", token!!.token!!)
        Pref.putBoolean("isUserLoggedin", true)
        Pref.putString("ZGID", ORG)
        return token!!.token!!
    }

    /**
     * Opens the sync page for the signed-in user (with the intent's extras, as the launcher hands them on);
     * at the licence refusal runs the sync's own steps behind it, as a passed check would, and
     * gives the activity the sync page then starts: home, or a deep link's record.
     */
    fun syncBehindTheLicence(intent: Intent = Intent()): Intent {
        pauseFrames()
        val page = Robolectric.buildActivity(SyncPageActivity::class.java, intent).setup().get()
        idleUntil { page.subscriptionDialog?.isShowing == true }
        page.viewModel!!.syncAll()
        var next: Intent? = null
        val sync = page.viewModel!!
        // A sync that never ends names its states that haven't completed and the error it shows
        idleUntil({ sync.javaClass.fields.filter { it.name.endsWith("SyncState") }.map { it.name + "=" + (it.get(sync) as LiveData<*>?)?.value }
            .filter { !it.endsWith("=SYNC_COMPLETED") } + ("error=" + sync.errorMessage().value) }) {
            next = shadowOf(page).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Signs in, runs the sync behind the licence check and opens home as the sync page starts it. */
    fun home(): ScheduleActivity {
        signIn()
        return Robolectric.buildActivity(ScheduleActivity::class.java, syncBehindTheLicence()).setup().get()
    }

    /** What the stand-in API answers the signed-in user at the path, as the app asks */
    fun get(path: String): String {
        val connection = URL(api.baseUrl + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + Pref.getString("authorization", ""))
        connection.setRequestProperty("x-fsm-org", ORG)
        return connection.inputStream.bufferedReader().readText()
    }

    override fun close() {
        api.stop()
        accounts.stop()
    }

    companion object {
        val DATA: Path = Path.of("stubs/data/api.json")
        /** The stand-in's org (stubs/data/api.json). */
        const val ORG = "60001"

        /**
         * The host's part: the app is installed (side-loaded: no installer) and the device's
         * network has internet, as the app checks before its online calls.
         */
        fun online(context: Context) {
            shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, null, null)
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            val internet = ShadowNetworkCapabilities.newInstance()
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        }

        /**
         * Draws frames only as the clock advances (idleUntil advances it a frame at a time), so a
         * screen's endless animation, such as the sync page's, doesn't keep the looper busy.
         */
        /** Opens the drawer's entry with the title on home (not its section's header of the same title), as a tap does, and gives the page it shows. */
        fun open(home: ScheduleActivity, title: String): Fragment {
            val menu = home.menuAdapter
            val item = (0 until menu.groupCount).flatMap { g -> listOf(menu.getGroup(g)) + (0 until menu.getChildrenCount(g)).map { menu.getChild(g, it) } }
                .last { it.getTitle().toString() == title }
            home.onMenuSelected(item)
            idleUntil { true }
            return home.supportFragmentManager.findFragmentById(com.zoho.platform.fsm.R.id.fragment_container)!!
        }

        fun pauseFrames() = ShadowChoreographer.setPaused(true)

        /** Lets the main looper run, a frame (16 ms) at a time, until done gives true or 120 s have passed (the app's calls
         *  answer on other threads, slowly on a loaded machine). The clock moves on each turn: a view's pending layout holds
         *  the looper's other messages until its frame, which comes only with the clock. A timeout's error adds what left gives. */
        fun idleUntil(left: () -> Any? = { null }, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 120_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                if (done()) return
                Thread.sleep(10)
            }
            error("timed out" + (left()?.let { " $it" } ?: ""))
        }
    }
}
