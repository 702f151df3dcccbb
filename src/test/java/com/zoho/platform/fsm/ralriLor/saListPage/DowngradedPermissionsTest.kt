/*
 * Signs in, passes the licence check and stores two downgraded permissions as the sync would. It
 * then opens home and checks that its dialog lists them. Tapping the positive button clears the
 * stored list, and home starts itself again.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import app.notes.Pref
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StandIns

/** Home asks the user to approve the permissions the organisation's edition no longer gives, as the sync stored them */
@RunWith(RobolectricTestRunner::class)
class DowngradedPermissionsTest {

    @Test
    fun homeListsTheDowngradedPermissionsAndApprovingThemStartsHomeAgainWithoutThem() {
        // Registers the manifest's androidx.startup provider, so WorkManager exists for the sync's
        // background work.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            val next = stand.syncBehindTheLicence()
            // What the sync stores from an organisation's $downgraded_permissions
            Pref.putString("downgraded_permissions", "[\"Export\",\"Make a call\"]")
            // The permissions are stored before home is created, so home reads them during setup.
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, next).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The JSON array ["Export","Make a call"] is shown joined as "Export, Make a call".
            assertTrue(SignedInApp.texts(dialog.window!!.decorView).any { it.contains("Export, Make a call") })

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            StandIns.idleUntil { Pref.getString("downgraded_permissions", "").isNullOrEmpty() }
            var again: android.content.Intent? = null
            // nextStartedActivity removes the intent it returns, so each poll keeps it in again
            // before testing for null.
            StandIns.idleUntil { again = shadowOf(home).nextStartedActivity; again != null }
            assertEquals(ScheduleActivity::class.java.name, again!!.component!!.className)
        }
    }
}
