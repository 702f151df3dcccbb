package com.zoho.platform.fsm.locationService

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Looper
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import app.remote.ApiClient
import app.sync.SyncViewModel
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonParser
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns
import stubs.AccountsStub
import stubs.ApiStub
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path

/** A check-in started and closed through the app's services against ApiStub. */
@RunWith(RobolectricTestRunner::class)
class TripSessionTest {

    private lateinit var accounts: AccountsStub
    private lateinit var api: ApiStub
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val data = Path.of("stubs/data/api.json")
        accounts = AccountsStub.start(0, data)
        api = ApiStub.start(0, accounts, data)
        System.setProperty(k_2.ACCOUNTS_URL_PROPERTY, accounts.baseUrl)
        System.setProperty("api.url", api.baseUrl)
        signIn()
        Pref.putString("ZGID", "60001")
        // As the home screen does after sign-in: the server URLs follow the signed-in user's data centre.
        ApiClient.refreshIfBaseUrlChanged()
        // The first sync's org settings: the org tracks its users' locations.
        StandIns.online(app)
        val sync = SyncViewModel()
        sync.loadMobileConfig()
        assertEquals("SYNC_COMPLETED", await { sync.mobileConfigSyncState.value?.takeIf { it != "SYNC_INPROGRESS" } })
    }

    @After
    fun tearDown() {
        System.clearProperty(k_2.ACCOUNTS_URL_PROPERTY)
        System.clearProperty("api.url")
        api.stop()
        accounts.stop()
    }

    @Test
    fun aCheckInStartedFromTheDashboardIsOpenedOnTheServerAndStoredAsTheSession() {
        assertTrue(TripSessionController.startCheckInSession(false))
        val tracking = Robolectric.buildService(LocationService::class.java, started(LocationService::class.java)).create().startCommand(0, 1).get()

        // The service opens the check-in, then stores the server's open check-in as the session.
        val status = await { Pref.getString("CHECK_IN_STATUS", "")?.takeIf { it.isNotEmpty() } }
        assertTrue(Pref.getBoolean("IS_USER_CHECKED_IN", false))
        val log = get("/fsm/v1/user/actions/checkin").get("id").asString
        assertEquals(log, JSONObject(status).get("id").toString())

        // A fix while checked in is the checkout's position; the checkout uploads the day's log.
        fix(tracking, 13.0827, 80.2707)
        Robolectric.buildService(CheckoutUploadService::class.java).create().startCommand(0, 1)
        await { if (Pref.getBoolean("IS_USER_CHECKED_IN", false)) null else true }
        val closed = get("/fsm/v1/Location_Logs/$log")
        assertEquals("80.2707", closed.get("Checkout_Lng").asString)
        assertTrue(file(closed.getAsJsonArray("Location_log")[0].asString).contains("13.0827"))
    }

    /** The intent the app started the service with, as Android would hand it to the service. */
    private fun started(service: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == service.name }

    /** The fused location provider's report of a fix to the service's callback, as on a device. */
    private fun fix(service: LocationService, latitude: Double, longitude: Double) {
        val location = Location("fused").apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
        }
        service.createLocationCallback().onLocationResult(LocationResult.create(listOf(location)))
    }

    /** A file of the object store, as the server keeps it. */
    private fun file(id: String) = (URL("${api.baseUrl}/fsm/v1/stratus/downloadObject?file_id=$id").openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", "Bearer " + token) }.inputStream.reader().readText()

    private fun <T> await(value: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    private fun get(path: String) = JsonParser.parseString(
        (URL(api.baseUrl + path).openConnection() as HttpURLConnection).apply {
            setRequestProperty("Authorization", "Bearer " + token)
            setRequestProperty("x-fsm-org", "60001")
        }.inputStream.reader().readText()
    ).asJsonObject.getAsJsonArray("data")[0].asJsonObject

    private var token = ""

    /** The hosted sign-in of AccountsStub, as the start path runs it. */
    private fun signIn() {
        val results = mutableListOf<Any>()
        val callback = object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) { results.add(iamToken) }
            override fun onTokenFetchFailed(errorCode: ErrorCode) { results.add(errorCode) }
        }
        val sdk = k_2.a.a(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdk.E0(host, callback)
        val page = URL(shadowOf(host).nextStartedActivity.dataString).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        sdk.b0(Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).setup().get())
        token = (await { results.firstOrNull() } as IamToken).token!!
    }
}
