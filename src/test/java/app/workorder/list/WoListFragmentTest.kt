/*
 * Drives ScheduleActivity on its Work_Orders tab inside a SignedInApp scope and checks
 * WoListFragment from end to end. The first test waits for the rows, which load asynchronously,
 * reads their texts and clicks the first one. It then inspects the intent the shadow recorded
 * instead of starting WoDetailActivity. The second test presses the fragment's menu, bell and
 * settings buttons and checks which fragment fills fragment_container after each. The order
 * matters there: the drawer is closed and Back is pressed before the next button is tried.
 */
package app.workorder.list

import android.content.Intent
import android.os.Looper
import androidx.core.view.GravityCompat
import app.notification.NotificationListFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import customview2.CustomViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The drawer's Work Orders entry: the list of the default custom view comes from the API.
@RunWith(RobolectricTestRunner::class)
class WoListFragmentTest {

    @Test
    fun theDrawersWorkOrdersTabListsTheWorkOrdersAndARowOpensItsDetail() {
        // use closes the SignedInApp when the block ends, even if an assertion fails.
        SignedInApp().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
                .putExtra("Tab", "Work_Orders")
            val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
            // single() fails unless exactly one WoListFragment is attached after setup.
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WoListFragment>().single()
            // Rows arrive after setup returns, so the test polls; a null adapter counts as zero
            // rows.
            SignedInApp.await { (fragment.adapter?.itemCount ?: 0) >= 3 }

            assertTrue(SignedInApp.texts(activity).contains("All Work Orders"))
            val rows = SignedInApp.texts(fragment.binding!!.rvWorkOrders)
            assertTrue(rows.toString(), rows.containsAll(listOf("WO-1", "Boiler service", "New")))

            // Position 0 is the same item whose id the last assertion expects in the WO_ID extra.
            fragment.binding!!.rvWorkOrders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(WoDetailActivity::class.java.name, opened.component!!.className)
            assertEquals(fragment.adapter!!.getItem(0).getId(), opened.getStringExtra("WO_ID"))
        }
    }

    @Test
    fun theListsButtonsOpenTheDrawerTheNotificationsAndTheListsSettings() {
        SignedInApp().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
                .putExtra("Tab", "Work_Orders")
            val activity = Robolectric.buildActivity(ScheduleActivity::class.java, intent).setup().get()
            // Looked up on each call because navigation replaces the fragment held in the
            // container.
            fun page() = activity.supportFragmentManager.findFragmentById(com.zoho.platform.fsm.R.id.fragment_container)
            val fragment = page() as WoListFragment

            fragment.binding!!.menu.performClick()
            // The drawer slides in as the window draws its frames
            repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); activity.binding.drawerLayout.computeScroll() }
            assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            // Closed without animation so the drawer is shut at once, before the bell is tried.
            activity.binding.drawerLayout.closeDrawer(GravityCompat.START, false)

            // The bell opens the notification list; Back returns to the list
            fragment.binding!!.notifications.performClick()
            SignedInApp.await { page() is NotificationListFragment }
            activity.onBackPressedDispatcher.onBackPressed()
            // Back must pop the notification list and bring the work order list back into the
            // container.
            SignedInApp.await { page() is WoListFragment }

            // Settings: the fields of the work order list's rows
            (page() as WoListFragment).binding!!.settings.performClick()
            SignedInApp.await { page() is CustomViewFragment }
            // The settings page is told which module's row fields it edits through its module
            // argument.
            assertEquals("Work_Orders", page()!!.requireArguments().getString("module"))
        }
    }
}
