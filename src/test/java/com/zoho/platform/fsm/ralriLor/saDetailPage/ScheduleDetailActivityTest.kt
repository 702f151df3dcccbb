package com.zoho.platform.fsm.ralriLor.saDetailPage

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.notes.Pref
import app.trip.session.TripsFragment
import app.valrarel.ServiceReportsFragment
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An appointment's page: each tab shows only its own add button; the resources that it loads are stored for the page to read back offline. */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailActivityTest {

    private fun open(id: String, name: String): ScheduleDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SA_ID", id).putExtra("SA_NAME", name)
        val page = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
        loaded(page)
        return page
    }

    /** Waits for the page's appointment load to end well (its contact sync flag false, set as the load's last step) */
    private fun loaded(page: ScheduleDetailActivity) = SignedInApp.await { page.viewModel7.getContactSync().value == false }

    @Test
    fun eachTabShowsOnlyItsOwnAddButton() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val page = open("4000000001301", "AP-1")
            fun tap(tab: Class<out Fragment>) {
                val index = page.viewModel7.fragments.indexOfFirst { tab.isInstance(it) }
                page.findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.view.performClick()
                SignedInApp.await { page.viewModel7.getSelectedTab() == index }
            }
            val trips = page.findViewById<View>(R.id.fabExpand)
            val report = page.findViewById<View>(R.id.create_report)
            // The overview, where the page opens, has neither
            assertEquals(listOf(false, false), listOf(trips.isShown, report.isShown))
            tap(ServiceReportsFragment::class.java)
            SignedInApp.await { report.isShown }
            assertEquals(false, trips.isShown)
            // A reload on that tab keeps the Trips button away
            page.viewModel7.getContactSync().value = null
            page.viewModel7.reloadAppointment()
            loaded(page)
            assertEquals(listOf(false, true), listOf(trips.isShown, report.isShown))
            tap(TripsFragment::class.java)
            SignedInApp.await { trips.isShown && !report.isShown }
        }
    }

    @Test
    fun theResourcesLoadedOnlineAreReadBackOffline() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            // AP-3's page, online, shows its resource Asha Rao and stores it
            val page = open("4000000001303", "AP-3")
            SignedInApp.await { page.viewModel7.getAgentsArrayLive().value.toString().contains("Asha Rao") }
            page.viewModel7.getAgentsArrayLive().value = null
            // Offline, the page reads its resources from the local store
            Pref.setOfflineMode(true)
            FSM.requireGlobalViewModel().online.value = false
            page.viewModel7.loadResources()
            SignedInApp.await { page.viewModel7.getAgentsArrayLive().value.toString().contains("Asha Rao") }
        }
    }
}
