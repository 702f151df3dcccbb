/*
 * Opens estimate ES-1 from the Estimates list and selects the tab that holds its
 * LineItemsListFragment. It then drives each option chip's accessory popup menu. The local helpers
 * find a chip by its label, click an action in the latest popup, and read an option's stored
 * record from the stub. After each action the test waits for the chips' selection or labels to
 * change and checks the stored fields. It ends by confirming the estimate's page is still open.
 */
package app.lineitems

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import estimate.detail.EstimateDetailViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// An estimate's line item options on its Services and Parts tab: each option's menu marks it default, renames or deletes it.
@RunWith(RobolectricTestRunner::class)
class LineItemOptionsTest {

    @Test
    fun anOptionsMenuMarksItDefaultRenamesAndDeletesIt() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use { stand ->
            val home = stand.home()
            // tapRow returns the intent that tapping the ES-1 row produced, which then starts the
            // detail activity.
            val opened = ModulesListOpenTest.tapRow(home, StandIns.open(home, "Estimates") as ModulesListPageFragment, "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, opened).setup().get()
            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is LineItemsListFragment } }
            val lines = activity.supportFragmentManager.fragments.filterIsInstance<LineItemsListFragment>().single()
            // The tab for the line items is found by the fragment's position in the view model's
            // fragment list.
            val tabs = ViewModelProvider(activity)[EstimateDetailViewModel::class.java].fragments
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(tabs.indexOf(lines))!!.select()
            StandIns.idleUntil { SignedInApp.onScreen(activity, "Option 1") && SignedInApp.onScreen(activity, "Option 2") }

            val chips = lines.requireView().findViewById<RecyclerView>(R.id.recyclerMultiOptions)
            // Only chips the RecyclerView has laid out are searched, and null means no chip shows
            // that name.
            fun chip(name: String): View? = (0 until chips.childCount).map { chips.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.textMultiOptionLabel).text == name }
            // The option's record is fetched fresh from the stub on each call, and its first data
            // row is returned.
            fun stored(id: String) = JSONObject(stand.get("/fsm/v1/LineItemOptions/$id")).getJSONArray("data").getJSONObject(0)
            /** The option's accessory icon tapped, then the action of its menu */
            fun menu(name: String, action: String) {
                chip(name)!!.findViewById<View>(R.id.buttonMultiOptionAccessory).performClick()
                val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
                // The popup's content is either the ListView itself or a group with exactly one
                // ListView child.
                val list = if (popup is ListView) popup else (0 until popup.childCount).map { popup.getChildAt(it) }.filterIsInstance<ListView>().single()
                // The action is matched by exact item text, and first throws if the menu lacks it.
                list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == action }, 0)
                StandIns.idleUntil { true }
            }
            // The default option is the selected one
            assertEquals(listOf(true, false), listOf("Option 1", "Option 2").map { chip(it)!!.isSelected })

            menu("Option 2", "Mark as default")
            StandIns.idleUntil { chip("Option 2")?.isSelected == true && chip("Option 1")?.isSelected == false }
            // The asserts read 4000000001511 as Option 1's record and 4000000001521 as Option 2's,
            // so the default flag must have moved between them.
            assertEquals(listOf(false, true), listOf("4000000001511", "4000000001521").map { stored(it).getBoolean("Is_Default") })

            menu("Option 2", "Rename")
            val sheet = ShadowDialog.getLatestDialog()
            // The rename sheet's text field has the id fileField.
            sheet.findViewById<EditText>(R.id.fileField).setText("Premium boiler")
            sheet.findViewById<View>(R.id.save).performClick()
            StandIns.idleUntil { SignedInApp.onScreen(activity, "Premium boiler") }
            assertEquals("Premium boiler", stored("4000000001521").getString("Option_Name"))

            menu("Option 1", "Delete")
            // Delete asks for confirmation, and the proceed button accepts it.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.proceed).performClick()
            StandIns.idleUntil { chip("Option 1") == null }
            // The deleted option's id must be gone from the whole stored list, not only from the
            // screen.
            assertFalse(stand.get("/fsm/v1/LineItemOptions").contains("4000000001511"))
            // The estimate's page stays open
            assertFalse(activity.isFinishing)
        }
    }
}
