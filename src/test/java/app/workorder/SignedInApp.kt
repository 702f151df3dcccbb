package app.workorder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import app.remote.ApiClient
import app.sync.SyncViewModel
import com.zoho.accounts.zohoaccounts.k_2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AccountsStub
import stubs.ApiStub
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import java.time.Duration

/**
 * The state behind the licence check for the screens' tests: the stand-in servers on loopback, the
 * user signed in through the sign-in SDK's hosted page (as the start command does it), and the
 * organisation that the first sync stores before its licence check refuses.
 */
class SignedInApp : AutoCloseable {
    private val data = Path.of("stubs/data/api.json")
    val accounts: AccountsStub = AccountsStub.start(0, data)
    val api: ApiStub = ApiStub.start(0, accounts, data)

    private val accessToken: String

    init {
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        System.setProperty(k_2.API_URL_PROPERTY, api.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        start.StandIns.online(app)
        val sdk = k_2.a.a(app)
        sdk.f0("profile.READ", "FSM", false)
        var token: Any? = null
        val callback = object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) { token = iamToken }
            override fun onTokenFetchFailed(errorCode: ErrorCode) { token = errorCode }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdk.E0(host, callback)
        val page = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
        sdk.b0(Robolectric.buildActivity(Activity::class.java, redirect).setup().get())
        await { token != null }
        check(token is IamToken) { "sign-in failed: $token" }
        accessToken = (token as IamToken).token!!
        Pref.putString("ZGID", "60001")
        Pref.putString("Base_url", sdk.g1("portal.vendor.example")!!)
        ApiClient.rebuildRetrofit()
    }

    /**
     * The first sync's steps past the licence check (its syncAll), as a passing check would run
     * them: the modules, profile and layouts that the screens read are stored when it is done.
     */
    fun synced(): SignedInApp {
        val sync = SyncViewModel()
        // As the sync page's init: its loaders' online check reads this context.
        sync.context = RuntimeEnvironment.getApplication()
        sync.syncAll()
        val states = listOf(sync.getUserSyncState(), sync.modulesMetaSyncState, sync.profileSyncState, sync.woGarroTorSyncState,
            sync.estimatesSyncState, sync.saGarroTorSyncState)
        await { states.all { it.value == "SYNC_COMPLETED" || it.value == "SYNC_ERROR" } }
        return this
    }

    /** What the stand-in API answers the signed-in user at the path (as the app would ask) */
    fun get(path: String): String {
        val connection = URL(api.baseUrl + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        return if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else ""
    }

    override fun close() {
        api.stop()
        accounts.stop()
        System.clearProperty(k_2.ACCOUNTS_URL_PROPERTY)
        System.clearProperty(k_2.API_URL_PROPERTY)
    }

    companion object {
        /** Runs the main looper until the condition holds (background calls answer meanwhile), for up to 120 s on a loaded machine */
        fun await(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 120_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                Thread.sleep(10)
            }
            error("timed out")
        }

        /** Waits until the activity's window shows the text; fails with what it shows instead */
        fun awaitText(activity: Activity, text: String) {
            try {
                await { texts(activity).any { it.contains(text) } }
            } catch (e: IllegalStateException) {
                throw AssertionError("\"$text\" not in ${texts(activity)}")
            }
        }

        /** A finger on the view's visible centre (scrolled to, as a finger scrolls a list or a tab row): the touch goes to its window, and so to whichever view lies there */
        fun tap(view: View) {
            val shown = Rect()
            try {
                start.StandIns.idleUntil {
                    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
                    view.isShown && view.getGlobalVisibleRect(shown) && shown.width() == view.width
                }
            } catch (e: IllegalStateException) {
                throw AssertionError("not on the screen: $view")
            }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0))
            }
            // A list's row answers once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }

        /** Waits until a text view of the view's tree that begins with the text shows on the screen, then a finger on it */
        fun tap(view: View, text: String) {
            var found: TextView? = null
            fun find(v: View): TextView? = if (v.visibility != View.VISIBLE) null
                else if (v is TextView && v.text.startsWith(text) && v.getGlobalVisibleRect(Rect())) v
                else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
            try {
                start.StandIns.idleUntil { found = find(view); found != null }
            } catch (e: IllegalStateException) {
                throw AssertionError("\"$text\" not shown in ${texts(view.rootView)}")
            }
            tap(found!!)
        }

        /** Saves the view's window as the device draws it (under native graphics), as target/screens/NAME.png */
        fun png(view: View, name: String) {
            val decor = view.rootView
            if (decor.width == 0) texts(decor)
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        /** The texts that the user sees on the activity's window */
        fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

        /**
         * Whether a text view that shows the text lies where the user sees it on the activity's
         * window: not in a page that its pager has scrolled away, nor off the screen
         */
        fun onScreen(activity: Activity, text: String): Boolean {
            texts(activity)
            // A pager scrolls to a tapped tab as its frames are drawn: the clock runs on while the window is drawn
            val decor = activity.window.decorView
            val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                decor.draw(canvas)
            }
            texts(activity)
            fun find(view: View): Boolean = view.visibility == View.VISIBLE && (
                (view is TextView && view.text.toString().contains(text) && view.getGlobalVisibleRect(Rect())) ||
                    (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }))
            return find(activity.window.decorView)
        }

        /**
         * The texts that the user sees in the view, laid out on a whole screen once its window is
         * attached (frames go on until it is), as a device lays out only attached windows
         */
        fun texts(decor: View): List<String> {
            if (!decor.isAttachedToWindow) start.StandIns.idleUntil { decor.isAttachedToWindow }
            val metrics = decor.resources.displayMetrics
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
            val out = ArrayList<String>()
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(decor)
            return out
        }
    }
}
