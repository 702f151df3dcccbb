package app.workorder.list

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The drawer's Work Orders entry: the list of the default custom view comes from the API.
@RunWith(RobolectricTestRunner::class)
class WoListFragmentTest {

    @Test
    fun theDrawersWorkOrdersTabListsTheWorkOrdersAndARowOpensItsDetail() {
        SignedInApp().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
                .putExtra("Tab", "Work_Orders")
            val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WoListFragment>().single()
            SignedInApp.await { (fragment.adapter?.itemCount ?: 0) >= 3 }

            assertTrue(SignedInApp.texts(activity).contains("All Work Orders"))
            val rows = SignedInApp.texts(fragment.binding!!.rvWorkOrders)
            assertTrue(rows.toString(), rows.containsAll(listOf("WO-1", "Boiler service", "New")))

            fragment.binding!!.rvWorkOrders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(WoDetailActivity::class.java.name, opened.component!!.className)
            assertEquals(fragment.adapter!!.getItem(0).getId(), opened.getStringExtra("WO_ID"))
        }
    }
}
