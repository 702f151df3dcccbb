package com.zoho.platform.fsm.workorder.detail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.create.NewWoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// A work order's detail page, as the list opens it: the record loads from the API and shows the
// fields that the sync's worker stored the metadata of; its Edit opens the work order form.
@RunWith(RobolectricTestRunner::class)
class WoDetailActivityTest {

    @Test
    fun theDetailPageShowsTheWorkOrderFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001201").putExtra("WO_NAME", "WO-1")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Boiler service")
            // The page's message banner takes no message while there is none: the device log has no error from it
            assertEquals(emptyList<Throwable>(), ShadowLog.getLogsForTag("NonFatal").mapNotNull { it.throwable }
                .filter { e -> e.stackTrace.any { it.className.contains("ConnectivitySnackbar") } })
            // The menu button shows its icon before its first use
            val menu = activity.findViewById<ImageView>(R.id.menu)
            assertTrue(menu.isShown && menu.drawable != null)
            // A seeded work order carries its permissions, as the server gives them: its Edit opens the form
            activity.findViewById<View>(R.id.edit_wo).performClick()
            SignedInApp.await { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(NewWoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
