package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// An appointment edited from its detail page: the edit form comes from the appointment's edit
// layout and a value typed into it is saved to the appointment on the API.
@RunWith(RobolectricTestRunner::class)
class EditSaActivityTest {

    @Test
    fun theEditFormSavesTheAppointment() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { detail.viewModel7.blueprintData.value != null }
            detail.findViewById<View>(R.id.edit_sa).performClick()
            val opened = shadowOf(detail).nextStartedActivity
            assertEquals(EditSaActivity::class.java.name, opened.component!!.className)

            val edit = Robolectric.buildActivity(EditSaActivity::class.java, opened).setup().get()
            SignedInApp.await { edit.binding.saveSa.visibility == View.VISIBLE }
            assertTrue(SignedInApp.onScreen(edit, "Save"))
            fields(edit.binding.saDetail).first { it.tag == "Description" }.setText("Gate code 4411")
            edit.binding.saveSa.performClick()

            SignedInApp.await { edit.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
            val saved = it.get("/fsm/v1/Service_Appointments/4000000001301")
            assertTrue(saved, saved.contains("Gate code 4411"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
