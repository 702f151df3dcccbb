package start

import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.storage3.SettingsFragment
import binding.SettingsBinding
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.DeskStub
import java.net.URI
import java.nio.file.Path
import kotlin.concurrent.thread

/**
 * The help-desk portal's stand-in on loopback, with the portal SDK pointed at it (the system
 * property desk.url), for the tests of the portal's jobs. The SDK is initialised by the app's
 * start (FSM); it reads the setting when it calls its server.
 */
class DeskPortal : AutoCloseable {
    /** On the address of the test before it in this JVM, which the SDK keeps as its desk domain (from the configuration call). */
    val desk: DeskStub = DeskStub.start(port, Path.of("stubs/data/desk.json")).also { port = URI(it.baseUrl).port }

    init {
        StandIns.online(RuntimeEnvironment.getApplication())
        System.setProperty("desk.url", desk.baseUrl)
    }

    override fun close() {
        desk.stop()
    }

    companion object {
        private var port = 0

        /**
         * Runs the portal call off the main thread, as the screens' binders do (the repositories
         * read their databases first), lets the main looper run until it answers, and gives its
         * result; a failure fails the test with the portal's error.
         */
        fun <T> await(call: (onSuccess: (T) -> Unit, onFailure: (ZDPortalException) -> Unit) -> Unit): T {
            var result: Result<T>? = null
            thread {
                try {
                    call({ result = Result.success(it) }, { result = Result.failure(AssertionError("${it.errorCode} ${it.errorMsg}")) })
                } catch (e: Throwable) {
                    result = Result.failure(e)
                }
            }
            StandIns.idleUntil { result != null }
            return result!!.getOrThrow()
        }

        /**
         * Opens the portal from the settings' help guide tile (or another of its tiles) of the home
         * screen, as a user does (the app is signed in and synced behind the licence check by the caller).
         */
        fun openFromHelpGuide(tile: (SettingsBinding) -> View = { it.helpGuide }): ZDPBaseActivity {
            val home = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
            val settings = SettingsFragment()
            home.openPage(settings)
            StandIns.idleUntil { settings.binding != null }
            tile(settings.binding!!).performClick()
            var intent: Intent? = null
            StandIns.idleUntil { intent = Shadows.shadowOf(home).nextStartedActivity; intent != null }
            return Robolectric.buildActivity(ZDPBaseActivity::class.java, intent).setup().get()
        }

        /** Waits until a shown text view under view has this text, and gives it. */
        fun awaitText(view: View, text: String): View {
            var found: View? = null
            StandIns.idleUntil { found = find(view, text); found != null }
            return found!!
        }

        /** The shown text view with this text under view. */
        fun find(view: View, text: String): View? {
            if (view is TextView && view.text.toString() == text && view.isShown) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
            return null
        }

        /** The portal's fragment that shows the screen, at any depth. */
        fun screen(fragments: FragmentManager, uid: String): Fragment? = fragments.fragments.firstNotNullOfOrNull {
            if (it.arguments?.getString("Z_PLATFORM_SCREEN_UID") == uid) it else screen(it.childFragmentManager, uid)
        }

        /** Whether the screen's view hides what lies under it (a screen presented over another is added on top of it): its background is opaque. */
        fun opaque(view: View): Boolean = view.background?.opacity == PixelFormat.OPAQUE

        /** Taps the row (or button) that holds the view. */
        fun tap(view: View) {
            var row: View = view
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
        }

        /** The portal's packages, whose database providers load SQLCipher's native library (a no-op once instrumented). */
        const val DATABASES = "com.zoho.desk.asap"
        const val SQLCIPHER = "net.zetetic.database.sqlcipher"
    }

    /**
     * The host's part for the portal's encrypted databases: the device's SQLCipher library is not
     * in the host, so the open helper is the host's own SQLite (the database is not encrypted).
     */
    @Implements(SupportOpenHelperFactory::class)
    class ShadowSqlCipherFactory {
        @Implementation
        fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
            FrameworkSQLiteOpenHelperFactory().create(configuration)
    }
}
