/*
 * Creates a work order through ApiRecords whose Appointments_X_Services entry points at
 * appointment AP-1, opens its detail screen, selects the tab holding the
 * ServiceAppointmentsFragment and waits until that fragment's view shows AP-1.
 */
package app.crew

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A work order's Appointments tab lists the appointments that the API links to it.
@RunWith(RobolectricTestRunner::class)
class ServiceAppointmentsFragmentTest {

    @Test
    fun theAppointmentsTabListsTheWorkOrdersAppointments() {
        SignedInApp().synced().use {
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-7").put("Status", "New")
                .put("Appointments_X_Services", JSONArray().put(JSONObject().put("id", "4000000009201")
                    .put("Service_Appointment", JSONObject().put("id", "4000000001301").put("name", "AP-1")))))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-7")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            // The returned texts are discarded; the call only runs before the fragments are read.
            SignedInApp.texts(activity)
            // single() fails if the activity holds no ServiceAppointmentsFragment or more than
            // one.
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<ServiceAppointmentsFragment>().single()
            val model = WoDetailActivity.getWorkOrderViewModel()
            // The tab index is the fragment's position in the view model's fragments list. If the
            // fragment is missing, indexOf gives -1, getTabAt returns null and the !! throws.
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()

            // A timeout from await comes as IllegalStateException and is rethrown as an assertion
            // that lists the texts the tab did show.
            try {
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("AP-1") } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
