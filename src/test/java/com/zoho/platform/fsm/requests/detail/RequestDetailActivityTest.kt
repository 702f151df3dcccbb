package com.zoho.platform.fsm.requests.detail

import android.content.Intent
import android.view.View
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.requests.create.NewRequestActivity
import com.zoho.platform.fsm.workorder.create.NewWoActivityTest.Companion.fields
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A request's detail page, as its list opens it: the record loads from the API. A request made by
// the Requests list's form is edited from its page: the edit button opens the form with its values,
// and the change is saved to the API and shown on the page on return.
@RunWith(RobolectricTestRunner::class)
class RequestDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), RequestDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001401").putExtra("WO_NAME", "RQ-1")
            val activity = Robolectric.buildActivity(RequestDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Water leak in basement")
        }
    }

    @Test
    fun aRequestMadeByTheListsFormIsEditedFromItsPage() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            StandIns.idleUntil { PermissionUtils.getSyncData("Requests Meta_New").isNotEmpty() }
            (StandIns.open(home, "Requests") as ModulesListPageFragment).viewBinding.createContact.performClick()
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val form = Robolectric.buildActivity(NewRequestActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            StandIns.idleUntil { form.binding.saveRequest.visibility == View.VISIBLE }
            fields(form.binding.requestDetail).first { it.tag == "Summary" }.setText("Gate hinge")
            form.binding.saveRequest.performClick()
            StandIns.idleUntil { form.isFinishing }
            val records = JSONObject(stand.get("/fsm/v1/Requests")).getJSONArray("data")
            val id = (0 until records.length()).map { records.getJSONObject(it) }.single { it.optString("Summary") == "Gate hinge" }.getString("id")

            val intent = Intent(home, RequestDetailActivity::class.java).putExtra("WO_ID", id).putExtra("WO_NAME", "RQ-3")
            val page = Robolectric.buildActivity(RequestDetailActivity::class.java, intent).setup().get()
            StandIns.idleUntil { SignedInApp.texts(page).contains("Gate hinge") }
            // Its fields by their labels
            assertTrue(SignedInApp.texts(page).toString(), SignedInApp.texts(page).contains("Created Time - "))
            page.findViewById<View>(R.id.edit_request).performClick()
            val opened = shadowOf(page).nextStartedActivity
            val edit = Robolectric.buildActivity(NewRequestActivity::class.java, opened).setup().get()
            StandIns.idleUntil { edit.binding.saveRequest.visibility == View.VISIBLE }
            val summary = fields(edit.binding.requestDetail).first { it.tag == "Summary" }
            assertEquals("Gate hinge", summary.text.toString())
            summary.setText("Gate hinge and latch")
            edit.binding.saveRequest.performClick()
            StandIns.idleUntil { edit.isFinishing }
            assertTrue(stand.get("/fsm/v1/Requests/$id").contains("Gate hinge and latch"))
            // Back on its page, the edit shows at once
            shadowOf(page).receiveResult(opened, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
            StandIns.idleUntil { SignedInApp.texts(page).contains("Gate hinge and latch") }
        }
    }
}
