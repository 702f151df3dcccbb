package com.zoho.platform.fsm.home

import android.content.Intent
import android.net.Uri
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** The launcher with a deep link /fsm/<orgId>#/x/<Module>/<id>, as Android hands it on. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun aDeepLinkOfAnotherOrgOpensTheSyncWithTheMismatchAndNoRecord() {
        StandIns().use { stand ->
            stand.signIn()
            val app = RuntimeEnvironment.getApplication()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://fsm.example/fsm/99999#/x/Service_Appointments/$APPOINTMENT"))
                .setPackage(app.packageName)
            Robolectric.buildActivity(BaseActivity::class.java, link).setup()
            val sync = shadowOf(app).nextStartedActivity
            assertEquals(SyncPageActivity::class.java.name, sync.component!!.className)
            assertEquals("org_mismatch_error", sync.getStringExtra("deeplink_redirection_issue"))
            assertEquals(0, sync.getIntExtra("Activity", 0))
        }
    }

    @Test
    fun aDeepLinkOfTheOrgOpensTheWorkOrderWithItsNameBehindTheLicence() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            val app = RuntimeEnvironment.getApplication()
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://fsm.example/fsm/${StandIns.ORG}#/x/Work_Orders/$WORK_ORDER"))
                .setPackage(app.packageName)
            Robolectric.buildActivity(BaseActivity::class.java, link).setup()
            val record = stand.syncBehindTheLicence(shadowOf(app).nextStartedActivity)
            assertEquals(WoDetailActivity::class.java.name, record.component!!.className)
            // The page reads its record by the module's fields, which the sync's background work stores after the sync page
            StandIns.idleUntil { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() }
            val page = Robolectric.buildActivity(WoDetailActivity::class.java, record).setup().get()
            StandIns.idleUntil { SignedInApp.texts(page).containsAll(listOf("WO-1", "Boiler service")) }
            // The record's fields under its tabs, where the user sees them
            assertTrue(SignedInApp.onScreen(page, "Boiler service"))
        }
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
        /** WO-1 of stubs/data/api.json */
        const val WORK_ORDER = "4000000001201"
    }
}
