package trips.start

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.trip.session.TripsFragment
import app.tripmap.TripDetailMapFragment
import app.workorder.SignedInApp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import com.zoho.platform.fsm.locationService.LocationService
import com.zoho.platform.fsm.locationService.TripSessionController
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.trips.detail.TripDetailActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import stubs.PlayServicesStandIn

/**
 * A trip started from an appointment's page through its start-trip sheet, tracked, then ended from the page and uploaded to
 * the stand-in API, on a device with Play services and the location permission granted, with a fix and without one; the
 * trip then lists on the drawer's Trips list and opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class])
class TripsStartAlertTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aTripStartedFromTheSheetIsTrackedThenEndedWithItsLogUploadedWhereTheDeviceHasAFix() = startedThenEnded(fix = true)

    @Test
    fun aTripStartedFromTheSheetIsEndedWhereTheDeviceHasNoFix() = startedThenEnded(fix = false)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTripStartedFromAnAppointmentsSheetListsOnTheTripsListBesideOneMadeOnTheFormAndOpensItsPage() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            fix(12.971599, 77.594566, 0)
            stand.signIn()
            // A trip made on AP-1's Trips form, as the form saves it
            ApiRecords.create("Trips", JSONObject().put("Description", "To the pump site").put("Appointment", JSONObject().put("id", APPOINTMENT).put("name", "AP-1")))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            StandIns.idleUntil { PermissionUtils.getSyncData("Trips Meta_New").isNotEmpty() }
            // AP-3 from home's list, and its Trips tab's Start sheet
            SignedInApp.tap(home.window.decorView, "AP-3")
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val page = Robolectric.buildActivity(ScheduleDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val sheet = openSheet(page)
            sheet.findViewById<EditText>(R.id.editTextDescription)!!.setText("Take the van to the Quayside pump room")
            SignedInApp.tap(sheet.findViewById(R.id.textViewTransportSpinner)!!)
            SignedInApp.tap((ShadowDialog.getLatestDialog() as AlertDialog).listView, "Bike")
            SignedInApp.png(sheet.window!!.decorView, "trip-start-sheet")
            SignedInApp.tap(sheet.findViewById(R.id.buttonStartTrip)!!)
            Robolectric.buildService(LocationService::class.java, started(LocationService::class.java)).create().startCommand(0, 1)
            var tripId = ""
            StandIns.idleUntil { TripSessionController.getTripId().orEmpty().also { tripId = it }.isNotEmpty() }
            // Ended from the page; the host starts the upload it asks for
            SignedInApp.tap(page.findViewById(R.id.quick_trip))
            Robolectric.buildService(TripUploadService::class.java, started(TripUploadService::class.java)).create().startCommand(0, 1)
            StandIns.idleUntil { !TripSessionController.isTripInProgress() }

            // The drawer's Trips list shows both; the started trip's row opens its page
            val opened = ModulesListOpenTest.tapRow(home, StandIns.open(home, "Trips") as ModulesListPageFragment, "TR-2")
            assertTrue(SignedInApp.texts(home).toString(), SignedInApp.onScreen(home, "TR-1"))
            SignedInApp.png(home.window.decorView, "trips-list")
            assertEquals(TripDetailActivity::class.java.name, opened.component!!.className)
            assertEquals(tripId, opened.getStringExtra(TripDetailActivity.TRIP_ID))
            val trip = Robolectric.buildActivity(TripDetailActivity::class.java, opened).setup().get()
            // Titled by its name, with its map and distance
            StandIns.idleUntil { trip.supportActionBar?.title == "TR-2" && trip.supportFragmentManager.findFragmentById(R.id.view) is TripDetailMapFragment &&
                trip.findViewById<TextView>(R.id.trip_distance_value)?.text?.isNotEmpty() == true }
            SignedInApp.png(trip.window.decorView, "trip-page")
        }
    }

    private fun startedThenEnded(fix: Boolean) {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use { stand ->
            // The trip asks where the device is: the permission is granted, and its location provider has a fix or none
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            if (fix) fix(12.971599, 77.594566, 0)
            // The sync stores the Trips fields (the sheet's transport modes) as it goes on.
            SignedInApp.await { PermissionUtils.getSyncData("Trips Meta_New").isNotEmpty() }
            val intent = Intent(app, ScheduleDetailActivity::class.java).putExtra("SA_ID", APPOINTMENT).putExtra("SA_NAME", "AP-1")
            val page = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()

            val sheet = openSheet(page)
            // Its fields by their labels
            assertEquals("Appointment", sheet.findViewById<TextView>(R.id.textViewAPLabel)!!.text.toString())
            assertEquals("Transport Mode", sheet.findViewById<TextView>(R.id.textViewTransportLabel)!!.text.toString())
            sheet.findViewById<EditText>(R.id.editTextDescription)!!.setText("To the pump site")
            sheet.findViewById<View>(R.id.textViewTransportSpinner)!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
            sheet.findViewById<View>(R.id.buttonStartTrip)!!.performClick()
            // A second Start while the first is still loading is refused.
            openSheet(page).findViewById<View>(R.id.buttonStartTrip)!!.performClick()
            SignedInApp.awaitText(page, app.getString(R.string.trip_info_start_failed))
            // The refusal goes once its time on the screen is over, as on a device: Material's bar manager outlives the
            // app between these tests, and a bar left showing would hold back the next test's refusal behind its own hiding.
            SignedInApp.await {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                SignedInApp.texts(page).none { it.contains(app.getString(R.string.trip_info_start_failed)) }
            }

            // The host starts the location service that the trip asks for.
            Robolectric.buildService(LocationService::class.java, started(LocationService::class.java)).create().startCommand(0, 1)
            var tripId = ""
            SignedInApp.await { TripSessionController.getTripId().orEmpty().also { tripId = it }.isNotEmpty() }
            val started = trip(stand, tripId)
            assertEquals("TR-1", started.getString("Name"))
            assertEquals("To the pump site", started.getString("Description"))
            assertEquals("Car", started.getString("Transport_Mode"))
            assertEquals(APPOINTMENT, started.getJSONObject("Appointment").getString("id"))
            assertEquals(if (fix) "12.971599" else "", started.optJSONObject("Start_Coordinates")?.optString("Start_Latitude").orEmpty())

            // The device's location provider reports two more fixes on the way.
            if (fix) {
                fix(12.973001, 77.596102, 30_000)
                fix(12.975212, 77.598531, 60_000)
            }

            // The page's trip button ends the running trip; the host starts the upload it asks for.
            page.findViewById<View>(R.id.quick_trip).performClick()
            Robolectric.buildService(TripUploadService::class.java, started(TripUploadService::class.java)).create().startCommand(0, 1)
            SignedInApp.await { !TripSessionController.isTripInProgress() }
            val ended = trip(stand, tripId)
            assertTrue(ended.optString("End_Time").isNotEmpty())
            // It ends where the device's newest fix is
            assertEquals(if (fix) "12.975212" else "", ended.optJSONObject("End_Coordinates")?.optString("End_Latitude").orEmpty())
            if (fix) {
                val log = file(stand, ended.getJSONArray("Location_Log").getJSONObject(0).getString("file_Id"))
                assertTrue(log, log.contains("77.596102") && log.contains("77.598531"))
            }
        }
    }

    /** Taps the page's trip button, then its Start, and gives the start-trip sheet that opens */
    private fun openSheet(page: ScheduleDetailActivity): BottomSheetDialog {
        val before = ShadowDialog.getLatestDialog()
        // The button is the Trips tab's own
        SignedInApp.tap(page.findViewById<TabLayout>(R.id.tabs).getTabAt(page.viewModel7.fragments.indexOfFirst { it is TripsFragment })!!.view)
        val button = page.findViewById<View>(R.id.fabExpand)
        SignedInApp.tap(button.findViewById(R.id.main_fab))
        SignedInApp.tap(button.findViewById(R.id.action2_fab))
        var sheet: BottomSheetDialog? = null
        StandIns.idleUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it !== before && it.isShowing }.also { sheet = it } != null }
        return sheet!!
    }

    /** A fix of the device's GPS provider, which the app asks Play services' fused location client for */
    private fun fix(latitude: Double, longitude: Double, later: Long) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis() + later
            elapsedRealtimeNanos = (SystemClock.elapsedRealtime() + later) * 1_000_000
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The intent the app started the service with, as Android hands it to the service */
    private fun started(service: Class<*>): Intent {
        var intent: Intent? = null
        SignedInApp.await {
            intent = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == service.name }
            intent != null
        }
        return intent!!
    }

    private fun trip(stand: SignedInApp, id: String) = JSONObject(stand.get("/fsm/v1/Trips/$id")).getJSONArray("data").getJSONObject(0)

    /** A file of the stand-in's object store */
    private fun file(stand: SignedInApp, id: String) = stand.get("/fsm/v1/stratus/downloadObject?file_id=$id")

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
