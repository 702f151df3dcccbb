package customview2

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import app.workorder.list.WoListFragment
import com.zoho.platform.fsm.ralriLor.saListPage.SaListFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.DeskPortal
import start.StandIns

/** A module list's view settings behind the licence check: a field ticked in the Add fields sheet is taken through the sheet's Save, and the view's Save shows it on the list's rows. */
@RunWith(RobolectricTestRunner::class)
class CustomViewFragmentTest {

    @Test
    fun aFieldTickedInTheAddFieldsSheetIsSavedThroughTheSheetsSave() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The fields the sheet offers come from the module's metadata, which the sync's worker stores
            StandIns.idleUntil { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val list = StandIns.open(home, "Assets") as ModulesListPageFragment
            StandIns.idleUntil { list.viewBinding.filterName.text.toString() == "All Assets" && list.assetsAdapter?.itemCount == 2 }
            // The list's buttons carry their words
            assertTrue(SignedInApp.texts(list.requireView()).containsAll(listOf("Menu", "Custom view")))

            list.viewBinding.settings.performClick()
            StandIns.idleUntil { home.supportFragmentManager.fragments.any { it is CustomViewFragment && it.isResumed } }
            // The settings slide in over the list (250 ms); the user works them once it has slid out and its view is gone,
            // as a Save within the slide pops back to the list's old view, which then never takes the saved view
            StandIns.idleUntil { list.view == null }
            val screen = home.supportFragmentManager.fragments.filterIsInstance<CustomViewFragment>().single().requireView()
            assertEquals("Custom view", home.supportActionBar!!.title)
            screen.findViewById<View>(R.id.add_new).performClick()
            val sheet = screen.findViewById<View>(R.id.bottom_sheet)
            StandIns.idleUntil { DeskPortal.find(sheet, "Serial Number") != null && BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED }

            // The sheet's Save lies whole in the window, as the sheet opens
            SignedInApp.texts(home)
            val save = sheet.findViewById<View>(R.id.save)
            val shown = Rect()
            assertTrue(save.isShown && save.getGlobalVisibleRect(shown) && shown.height() == save.height && (save as TextView).text == "Save")
            var row: View = DeskPortal.find(sheet, "Serial Number")!!
            while ((row.parent as View).id != R.id.fieldList) row = row.parent as View
            row.performClick()
            save.performClick()
            StandIns.idleUntil { DeskPortal.find(screen.findViewById(R.id.fields_lay), "Serial Number") != null }

            // The view's Save: the list's rows show the field
            screen.findViewById<View>(R.id.save).performClick()
            StandIns.idleUntil { list.isResumed && SignedInApp.texts(list.requireView()).containsAll(listOf("Serial Number: B200-7781", "Serial Number: S12-0042")) }
        }
    }

    @Test
    fun theCardFieldsOfHomeAndOfTheWorkOrdersListNameTheBillingStatusByItsLabel() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            StandIns.idleUntil { listOf("Service_Appointments", "Work_Orders").all { PermissionUtils.getSyncData("$it Meta_New").isNotEmpty() } }
            fun cardFields(): List<String> {
                StandIns.idleUntil { home.supportFragmentManager.findFragmentById(R.id.fragment_container).let { it is CustomViewFragment && it.isResumed } }
                return SignedInApp.texts(home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
            }
            home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single().viewBinding.settings.performClick()
            val appointments = cardFields()
            assertTrue(appointments.toString(), appointments.contains("Billing Status") && appointments.none { it.contains("Billing_Status") })
            (StandIns.open(home, "Work Orders") as WoListFragment).binding!!.settings.performClick()
            val workOrders = cardFields()
            assertTrue(workOrders.toString(), workOrders.contains("Billing Status") && workOrders.none { it.contains("Billing_Status") })
        }
    }
}
