package app.blueprint

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// A work order's blueprint transition with a transition form: its findings are filled in, the
// transition goes to the API and the work order moves to the transition's next state.
@RunWith(RobolectricTestRunner::class)
class BlueprintFragmentTest {

    @Test
    fun theTransitionFormMovesTheWorkOrder() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-7").put("Summary", "Pump").put("Status", "New"))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java).putExtra("WO_ID", id).putExtra("WO_NAME", "WO-7")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            StandIns.idleUntil { SignedInApp.texts(activity); find(activity.window.decorView, "Inspect") != null }
            find(activity.window.decorView, "Inspect")!!.performClick()

            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is BlueprintFragment && it.view != null } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<BlueprintFragment>().single()
            form.requireView().findViewWithTag<EditText>("noteField").setText("Valve worn")
            form.saveButton.performClick()

            StandIns.idleUntil { JSONObject(it.get("/fsm/v1/Work_Orders/$id")).getJSONArray("data").getJSONObject(0).getString("Status") == "Inspected" }
            val notes = it.get("/fsm/v1/Notes")
            assertEquals(true, notes.contains("Valve worn") && notes.contains(id))
        }
    }

    /** The shown view whose text is the text */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
