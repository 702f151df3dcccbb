package com.zoho.platform.fsm.ralriLor.saListPage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.startup.InitializationProvider
import app.dashboard.DashboardFragment
import app.permissions.PermissionUtils
import app.modules.list.ModulesListPageFragment
import app.notification.NotificationListFragment
import customview2.CustomViewFragment
import app.schedule.map.ScheduleMapFragment
import app.storage3.SettingsFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import com.zoho.platform.fsm.R
import start.StandIns
import stubs.PlayServicesStandIn

/**
 * Home behind the licence check: its drawer, the appointment list from the stand-in and an
 * appointment's detail; the list's notifications, map and settings buttons; the pages' Menu button and the drawer's bell.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {

    @Test
    @Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class])
    fun homeListsTheAppointmentsOpensOneAndTheDrawerOpensEachPage() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the background sync).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            val next = stand.syncBehindTheLicence()
            assertEquals(ScheduleActivity::class.java.name, next.component!!.className)
            // The first sync's background work stores the fields' labels, which the rows read when drawn
            StandIns.idleUntil { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, next).setup().get()

            // The drawer: the dashboard, the appointments, the modules of the profile, then the app's own pages.
            val menu = home.menuAdapter
            val items = (0 until menu.groupCount).flatMap { g -> listOf(menu.getGroup(g)) + (0 until menu.getChildrenCount(g)).map { menu.getChild(g, it) } }
            val entries = items.map { it.getTitle().toString() }
            assertTrue(entries.toString(), entries.containsAll(listOf("Dashboard", "Work Orders", "Contacts")))

            // The appointment list: the All Appointments view from the stand-in.
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            StandIns.idleUntil { list.adapter.itemCount >= 3 }
            val names = (0 until list.adapter.itemCount).map { list.adapter.getItem(it).getName() }
            assertTrue(names.toString(), names.containsAll(listOf("AP-1", "AP-2", "AP-3")))
            val rows = SignedInApp.texts(list.viewBinding.rvWorkOrders)
            assertTrue(rows.toString(), rows.contains(names[0]))
            // The rows' duration by its label, not its API name
            assertTrue(rows.toString(), rows.contains("Scheduled Duration") && rows.none { it.contains("Scheduled_Duration") })
            // AP-2, in progress, shows when its work started
            assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("SaListPaginationAdapter.setupRelativeTime").mapNotNull { it.throwable })
            // Titled by the module's label
            assertEquals("Appointments", list.viewBinding.homeToolbar.title)

            // An appointment's detail.
            list.viewBinding.rvWorkOrders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(ScheduleDetailActivity::class.java.name, opened.component!!.className)
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, opened).setup().get()
            SignedInApp.awaitText(detail, opened.getStringExtra("SA_NAME")!!)
            SignedInApp.awaitText(detail, "Billing Contact")
            val shown = SignedInApp.texts(detail)
            assertTrue(shown.toString(), shown.none { text -> listOf("Billing_Company", "Billing_Contact", "Service_Address").any { text.contains(it) } })

            // Each page of the drawer.
            fun open(title: String): Any {
                home.onMenuSelected(items.first { it.getTitle().toString() == title })
                StandIns.idleUntil { true }
                return home.supportFragmentManager.findFragmentById(com.zoho.platform.fsm.R.id.fragment_container)!!
            }
            assertTrue(open("Dashboard") is DashboardFragment)
            assertTrue(open("Contacts") is ModulesListPageFragment)
            assertTrue(open(home.getString(com.zoho.platform.fsm.R.string.schedule_text_map)) is ScheduleMapFragment)
            assertTrue(open(home.getString(com.zoho.platform.fsm.R.string.common_text_settings)) is SettingsFragment)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachPagesMenuButtonOpensTheDrawer() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            val drawer = home.binding.drawerLayout
            fun toolbars(view: View): List<Toolbar> = listOfNotNull(view as? Toolbar) +
                ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { toolbars(group.getChildAt(it)) } } ?: emptyList())
            fun navigationButton(toolbar: Toolbar) = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton && it.drawable === toolbar.navigationIcon }
            for (title in listOf("Contacts", "Dashboard", home.getString(R.string.common_text_settings))) {
                val toolbar = toolbars(StandIns.open(home, title).requireView()).first { it.navigationIcon != null }
                val menu = navigationButton(toolbar)
                // Tapped until the page's toolbar takes taps (its action bar's menu is ready a frame later); the drawer slides in
                StandIns.idleUntil { drawer.computeScroll(); drawer.isDrawerVisible(GravityCompat.START) || !menu.performClick() }
                drawer.closeDrawer(GravityCompat.START, false)
            }
            // The Offline log's arrow goes back to the page it was opened over
            val log = toolbars(StandIns.open(home, home.getString(R.string.settings_offline_text_log)).requireView()).single()
            navigationButton(log).performClick()
            StandIns.idleUntil { home.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment }
            assertTrue(!home.isFinishing)
        }
    }

    @Test
    fun theDrawersBellOpensTheNotificationsAndClosesTheDrawer() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            val drawer = home.binding.drawerLayout
            drawer.openDrawer(GravityCompat.START, false)
            home.binding.navHeader.showNotifications.performClick()
            StandIns.idleUntil { drawer.computeScroll(); home.supportFragmentManager.findFragmentById(R.id.fragment_container) is NotificationListFragment && !drawer.isDrawerVisible(GravityCompat.START) }
        }
    }

    @Test
    @Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class])
    fun theAppointmentListsBellOpensTheNotificationsAndItsSettingsTheCardsFields() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            fun page() = home.supportFragmentManager.findFragmentById(com.zoho.platform.fsm.R.id.fragment_container)

            StandIns.idleUntil { list.adapter.itemCount >= 3 }
            // The bell opens the notification list; Back returns to the list
            list.viewBinding.notifications.performClick()
            StandIns.idleUntil { page() is NotificationListFragment }
            // The user's notifications from the stand-in, unread and read
            StandIns.idleUntil { SignedInApp.onScreen(home, "Appointment AP-1 dispatched") && SignedInApp.onScreen(home, "Work order WO-2 updated") }
            home.onBackPressedDispatcher.onBackPressed()
            StandIns.idleUntil { page() is SaListFragment }
            // The list shown again has no loading row to remove
            assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("SaListPaginationAdapter.removeLoading").mapNotNull { it.throwable })

            // The map, too: Back returns to the list
            (page() as SaListFragment).viewBinding.mapView.performClick()
            StandIns.idleUntil { page() is ScheduleMapFragment }
            home.onBackPressedDispatcher.onBackPressed()
            StandIns.idleUntil { page() is SaListFragment }

            // Settings: the fields of the list's cards, as a module list's settings opens them
            (page() as SaListFragment).viewBinding.settings.performClick()
            StandIns.idleUntil { page() is CustomViewFragment }
            assertEquals("Service_Appointments", page()!!.requireArguments().getString("module"))
        }
    }

    @Test
    @Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class])
    fun theMapPageKeepsOneMapWhenTheAppComesBack() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            val controller = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup()
            val home = controller.get()
            fun page() = home.supportFragmentManager.findFragmentById(com.zoho.platform.fsm.R.id.fragment_container)
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            StandIns.idleUntil { list.adapter.itemCount >= 3 }
            list.viewBinding.mapView.performClick()
            StandIns.idleUntil { page() is ScheduleMapFragment }
            val map = page() as ScheduleMapFragment
            StandIns.idleUntil { map.childFragmentManager.fragments.isNotEmpty() }

            // The app goes to the background and comes back
            controller.pause().stop().restart().start().resume()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(1, map.childFragmentManager.fragments.filterIsInstance<com.google.android.gms.maps.SupportMapFragment>().size)
        }
    }
}
