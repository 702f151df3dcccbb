/*
 * Checks, under Robolectric with a signed-in and synced app, that an account's Addresses tab lists
 * both the address already held for the account and one created through the API. It then checks
 * that the row menu's Edit opens the address form in edit mode with the tapped record, and that
 * the form builds.
 */
package address.fetch

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.ListView
import start.StandIns

// An account's Addresses tab lists the account's addresses from the API; Edit opens the address form.
@RunWith(RobolectricTestRunner::class)
class AddressListFragmentTest {

    @Test
    fun theAccountsAddressesTabListsItsAddressesAndEditOpensTheForm() {
        SignedInApp().use {
            it.synced()
            StandIns.online(RuntimeEnvironment.getApplication())
            // Adds a second address linked to the same account id that the detail screen opens
            // below.
            ApiRecords.create("Addresses", JSONObject().put("Address_Name", "Warehouse").put("City", "Salem")
                .put("Company", JSONObject().put("id", "4000000001001").put("name", "Northwind Traders")))
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AddressListFragment>().single()
            // Waits for more than one item, so the created address has arrived besides the one
            // already there.
            SignedInApp.await { (fragment.recyclerView.adapter?.itemCount ?: 0) > 1 }

            // The Addresses tab shows both rows on the screen
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(CompanyDetailActivity.getCompanyViewModel().tabFragments.indexOf(fragment))!!.select()
            // Rows count as shown only once the tab is selected, so this waits for both titles.
            SignedInApp.await { SignedInApp.onScreen(activity, "Head office") && SignedInApp.onScreen(activity, "Warehouse") }
            val row = (0 until fragment.recyclerView.adapter!!.itemCount).map { fragment.recyclerView.findViewHolderForAdapterPosition(it) as AddressListFragment.AddressViewHolder }
                .first { it.titleText.text.toString() == "Head office" }
            row.menuButton.performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            // The popup's content is either the ListView itself or a group holding it as its first
            // child.
            val list = if (menu is ListView) menu else (menu as ViewGroup).getChildAt(0) as ListView
            assertEquals("Edit", list.adapter.getItem(0))
            list.performItemClick(null, 0, 0)
            // The activity starts asynchronously after the click, so the test polls for it.
            SignedInApp.await { shadowOf(activity).peekNextStartedActivity() != null }
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(CreateAddressActivity::class.java.name, opened.component!!.className)
            assertTrue(opened.getBooleanExtra("isEdit", false))
            // The record handed to the form is the tapped row, identified by its id.
            assertEquals("4000000001701", JSONObject(opened.getStringExtra("recordData")!!).getString("id"))
            val form = Robolectric.buildActivity(CreateAddressActivity::class.java, opened).setup().get()
            // The form's title confirms it was built in edit mode from the extras.
            SignedInApp.awaitText(form, "Edit Address")
        }
    }
}
