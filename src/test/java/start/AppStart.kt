package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import java.time.Duration
import stubs.AccountsStub
import stubs.ApiStub
import stubs.ChatStub
import stubs.DeskStub
import stubs.FirebaseStandIn
import stubs.PlayServicesStandIn
import stubs.WmsStub

/**
 * The start command (tools/start): runs the app in Robolectric the way Android does. Robolectric
 * creates the application class that the manifest names; this starts the launcher activity, or
 * the deep link given as -Dstart.link, lets the main looper run, and then plays the host for each
 * activity that the app starts in turn, and the browser for a web page that it opens. It prints
 * the activity that shows with the texts of its view tree and saves a PNG of its window under
 * target/start/. Not named *Test, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FirebaseStandIn.Installations::class, FirebaseStandIn.Messaging::class, PlayServicesStandIn.Availability::class,
    PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class], instrumentedPackages = ["com.google.firebase"])
class AppStart {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        StandIns.online(app)
        StandIns.pauseFrames()
        val data = Path.of("stubs/data/api.json")
        val accounts = AccountsStub.start(0, data)
        val api = ApiStub.start(0, accounts, data)
        val chat = ChatStub.start(0, accounts, Path.of("stubs/data/chat.json"))
        api.chat = chat
        System.setProperty("im.url", chat.baseUrl)
        // The chat's realtime server: the customers' messages and session changes reach the open screens through it.
        val wms = WmsStub.start()
        chat.events(wms)
        System.setProperty("wms.url", wms.url())
        System.setProperty("pubsub.url", wms.url().replaceFirst("ws", "http"))
        // The help-desk portal's server, for the settings' support tiles.
        val desk = DeskStub.start(0, Path.of("stubs/data/desk.json"))
        System.setProperty("desk.url", desk.baseUrl)
        System.setProperty(com.zoho.accounts.zohoaccounts.k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        println("Stand-in servers: sign-in ${accounts.baseUrl}, REST API ${api.baseUrl}, chat ${chat.baseUrl}, realtime ${wms.url()}")
        // The sign-in SDK's setting for its server, and the one for the app's server URLs.
        System.setProperty("accounts.url", accounts.baseUrl)
        System.setProperty("api.url", api.baseUrl)
        val link = System.getProperty("start.link").orEmpty()
        val first = if (link.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        }
        var shown: Activity? = null
        var next: Intent? = first
        var hops = 0
        while (next != null && hops++ < 12) {
            val started = launch(next) ?: browse(next)
            if (started is Activity) {
                shown = started
                next = awaitNext() ?: tapNext(started)
                show(started)
            } else {
                next = started as Intent?
            }
        }
        shown ?: error("No activity started for $first")
        desk.stop()
        wms.close()
        chat.stop()
        api.stop()
        accounts.stop()
    }

    /** Lets the main looper run while the app works (its servers answer on other threads) until it starts an activity, or for a few seconds */
    private fun awaitNext(): Intent? {
        repeat(800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /** Prints the activity with the texts of its view tree, and of the dialog it shows, and saves a PNG of each */
    private fun show(activity: Activity) {
        println("Showing: ${activity.javaClass.name}")
        printTexts(activity.window.decorView, "  ")
        savePng(activity.window.decorView, activity.javaClass.simpleName)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing && dialog.ownerActivity in listOf(null, activity)) {
            println("  Dialog:")
            val decor = dialog.window!!.decorView
            val metrics = decor.resources.displayMetrics
            // Laid out as the window manager would: the screen's width, as tall as its content.
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels * 9 / 10, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
            decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
            printTexts(dialog.window!!.decorView, "    ")
            savePng(dialog.window!!.decorView, activity.javaClass.simpleName + "-dialog")
        }
    }

    /** The user's part: taps the screen's "next" button (the sign-in screen waits for it) */
    private fun tapNext(activity: Activity): Intent? {
        val id = activity.resources.getIdentifier("next", "id", app.packageName)
        val button = if (id == 0) null else activity.findViewById<View>(id)
        if (button == null || !button.isShown) return null
        println("Tapping next")
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    /** Starts the app's activity that the intent resolves to, as Android would, or gives null */
    private fun launch(intent: Intent): Activity? {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return null
        if (info.packageName != app.packageName) return null
        println("Starting ${info.name} ${intent.dataString.orEmpty()}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The browser's part: loads a web page that the app opens (the hosted sign-in page of the
     * stand-in) and follows its redirects; one that leads back into the app becomes the intent that
     * Android would hand on.
     */
    private fun browse(intent: Intent): Intent? {
        var url = intent.dataString ?: return null
        if (!url.startsWith("http")) return null
        repeat(10) {
            println("Browser: $url")
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val code = connection.responseCode
            val location = connection.getHeaderField("Location")
            if (code in 300..399 && location != null) {
                val target = if (location.startsWith("http") || !location.contains("://")) {
                    URL(URL(url), location).toString()
                } else {
                    location
                }
                val view = Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.packageName)
                if (app.packageManager.resolveActivity(view, 0) != null) return view
                if (!target.startsWith("http")) return null
                url = target
            } else {
                val page = (if (code < 400) connection.inputStream else connection.errorStream)
                    ?.bufferedReader()?.readText().orEmpty()
                println(page.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
                return null
            }
        }
        return null
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) {
            println("$indent${view.javaClass.simpleName}: ${view.text}")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
        }
    }

    private fun savePng(decor: View, name: String) {
        val metrics = decor.resources.displayMetrics
        if (decor.width == 0 || decor.height == 0) {
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val dir = File("target/start").apply { mkdirs() }
        val file = File(dir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
