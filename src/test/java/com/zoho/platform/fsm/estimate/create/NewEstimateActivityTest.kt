package com.zoho.platform.fsm.estimate.create

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A new estimate, as the estimates list's add button opens it: the form comes from the estimate
// layout and the record is saved to the API.
@RunWith(RobolectricTestRunner::class)
class NewEstimateActivityTest {

    @Test
    fun theFormSavesANewEstimate() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Modules_Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewEstimateActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveEstimate.visibility == View.VISIBLE }
            fields(activity.binding.estimateDetail).first { it.tag == "Summary" }.setText("Roof repair")
            activity.binding.saveEstimate.performClick()

            SignedInApp.await { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val records = it.get("/fsm/v1/Estimates")
            assertTrue(records, records.contains("Roof repair"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
