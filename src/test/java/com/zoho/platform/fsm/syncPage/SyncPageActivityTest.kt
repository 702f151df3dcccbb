package com.zoho.platform.fsm.syncPage

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import app.datastore.LocalDataSourceImpl
import app.notes.Pref
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.LoginRedirectionActivity
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder
import com.zoho.platform.fsm.login.SignInActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import start.StandIns
import stubs.FirebaseStandIn

/** Sign-in through the hosted login, then the first sync, which stops at the stand-in's licence refusal (an edition change is refused too); logout from there ends the running trip first. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseStandIn.Installations::class, FirebaseStandIn.Messaging::class], instrumentedPackages = ["com.google.firebase"])
class SyncPageActivityTest {

    @Test
    fun signingInOpensTheSyncPageWhichShowsTheLicenceRefusalAndLogsOutFromItEndingTheRunningTrip() {
        StandIns().use { stand ->
            StandIns.pauseFrames()
            val app = RuntimeEnvironment.getApplication()
            Pref.removeKeys("authorization", "CURRENT_ZGID")
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.findViewById<View>(R.id.next).performClick()
            Robolectric.buildActivity(LoginRedirectionActivity::class.java, stand.redirectOf(shadowOf(app).nextStartedActivity)).setup()
            var next: Intent? = null
            StandIns.idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
            assertEquals(SyncPageActivity::class.java.name, next!!.component!!.className)
            assertEquals(StandIns.ORG, Pref.getString("ZGID", ""))
            // The device registered for push with the token of the push stand-in.
            assertTrue(Pref.getString("USER_FIREBASE_INSTANCE_ID", "")!!.isNotEmpty())

            val page = Robolectric.buildActivity(SyncPageActivity::class.java, next).setup().get()
            StandIns.idleUntil { page.subscriptionDialog?.isShowing == true }
            val texts = SignedInApp.texts(page.subscriptionDialog!!.window!!.decorView)
            assertTrue(texts.toString(), texts.any { it.contains("expire", ignoreCase = true) })

            // Going on with Free asks the stand-in for an edition change, which it refuses: the page keeps
            // its error layout (the welcome layout comes back only after a change that went through).
            ShadowToast.reset()
            page.subscriptionDialog!!.findViewById<View>(R.id.continue_edtn)!!.performClick()
            StandIns.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Error", ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, page.errorLayout!!.visibility)
            assertEquals(View.GONE, page.welcomeLayout!!.visibility)

            // Logout from there with a trip whose end did not reach the server (still in progress, as a failed
            // upload leaves it): nothing waits to be synced, so the logout dialog; proceed ends the trip on the
            // server, then signs the account out.
            val trip = ApiRecords.create("Trips", JSONObject().put("Name", "TR-9"))
            Pref.putString("TRIP_LOCATION_ID", JSONObject().put("tripId", trip).toString())
            Pref.putBoolean("isTripInProgress", true)
            page.logoutButton!!.performClick()
            StandIns.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.proceed)?.isShown == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.proceed)!!.performClick()
            StandIns.idleUntil { next = shadowOf(app).nextStartedActivity; next?.component?.className == SignInActivity::class.java.name }
            assertNull(k_2.a.a(app).D())
            assertEquals("", Pref.getString("ZGID", ""))
            stand.signIn()
            assertTrue(JSONObject(stand.get("/fsm/v1/Trips/$trip")).getJSONArray("data").getJSONObject(0).has("Location_Log"))
        }
    }

    @Test
    fun aFirstSyncWithTheNetworkOffOffersRetryWhichSyncsOnceTheNetworkIsBack() {
        StandIns().use { stand ->
            StandIns.pauseFrames()
            val app = RuntimeEnvironment.getApplication()
            stand.signIn()
            // The first sync starts with the device's network off: the page says so and offers Retry beside Logout.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
            val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup().get()
            StandIns.idleUntil { true }
            assertEquals(app.getString(R.string.sync_info_message_no_network_error), page.syncMessage!!.text.toString())
            assertEquals("Retry", View.VISIBLE, page.retrySyncButton!!.visibility)

            // With the network back, a finger on Retry runs the sync again, up to the stand-in's licence refusal.
            StandIns.online(app)
            SignedInApp.tap(page.retrySyncButton!!)
            StandIns.idleUntil { page.subscriptionDialog?.isShowing == true }
        }
    }

    @Test
    fun aSyncThatFindsTheUserNoLongerInTheChosenOrgSaysSoAndClearsTheRecordsKeptForIt() {
        StandIns().use { stand ->
            StandIns.pauseFrames()
            stand.signIn()
            // The user chose another org earlier, whose sync left a work order on the device; the
            // stand-in no longer holds the user in it and answers with its default org
            LocalDataSourceImpl.saveRecords(JSONArray().put(JSONObject().put("id", "4000000009901").put("Name", "WO-OLD")), WorkOrder::class.java)
            fun stored(): WorkOrder? { var row: WorkOrder? = null; Thread { row = LocalDataSourceImpl.getWorkOrderById("4000000009901") }.apply { start() }.join(); return row }
            assertNotNull(stored())
            Pref.putString("CURRENT_ZGID", "60009")
            Pref.putString("ZGID", "60009")
            val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup().get()
            StandIns.idleUntil { page.alertHead!!.text.toString() == page.getString(R.string.sync_info_head_user_no_org) }
            StandIns.idleUntil { stored() == null }
            Pref.removeKeys("CURRENT_ZGID")
        }
    }
}
