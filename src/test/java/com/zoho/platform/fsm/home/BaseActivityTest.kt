package com.zoho.platform.fsm.home

import android.content.Intent
import android.net.Uri
import com.zoho.platform.fsm.syncPage.SyncPageActivity
import org.junit.Assert.assertEquals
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

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
