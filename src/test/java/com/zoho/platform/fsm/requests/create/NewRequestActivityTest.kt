package com.zoho.platform.fsm.requests.create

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

// A new request: the form comes from the request layout, the typed summary is saved to the API.
@RunWith(RobolectricTestRunner::class)
class NewRequestActivityTest {

    @Test
    fun theFormSavesANewRequest() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewRequestActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveRequest.visibility == View.VISIBLE }
            val field = activity.binding.requestDetail.let(::fields).first { it.tag == "Summary" }
            field.setText("Gutter cleaning")
            activity.binding.saveRequest.performClick()

            SignedInApp.await { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val records = it.get("/fsm/v1/Requests")
            assertTrue(records, records.contains("Gutter cleaning"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
