package com.zoho.platform.fsm.absence.detail

import android.content.Intent
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A time off's detail page, as its list opens it: the record loads from the API into the read
// form of the layout that the sync's worker stored.
@RunWith(RobolectricTestRunner::class)
class TimeOffDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Time Off Read layout pattern").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), TimeOffDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001601").putExtra("WO_NAME", "TO-1")
            val activity = Robolectric.buildActivity(TimeOffDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Medical appointment")
        }
    }
}
