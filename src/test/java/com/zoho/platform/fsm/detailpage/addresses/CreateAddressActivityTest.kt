/*
 * Drives address creation end to end. The Companies list opens an account page, whose add-address
 * button starts the address form for a result. The filled form, once saved, must post a record
 * linked to that account to the API. The form's result is then handed back to the account so its
 * addresses tab reloads and lists both addresses. A second test opens the form in edit mode on an
 * existing record and checks that a lone minus sign as latitude is refused. Three private helpers
 * walk view trees depth-first.
 */
package com.zoho.platform.fsm.detailpage.addresses

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import address.fetch.AddressListFragment
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.StandIns

// An account opened from the Companies list: its add address button opens the address form empty; the typed address is
// created on the API under the account, by its name, and the account's addresses list it.
@RunWith(RobolectricTestRunner::class)
class CreateAddressActivityTest {

    @Test
    fun theAccountsAddButtonCreatesAnAddressThatTheAccountLists() {
        val app = RuntimeEnvironment.getApplication()
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The address form's fields come from this synced layout, so the test waits for it
            // before any navigation.
            StandIns.idleUntil { PermissionUtils.getSyncData("Address layout pattern_New").isNotEmpty() }
            val list = StandIns.open(home, "Companies") as ModulesListPageFragment
            var row: View? = null
            StandIns.idleUntil {
                SignedInApp.texts(list.requireView())
                // RecyclerView gives NO_POSITION (-1) for a child that has no current adapter
                // position, so only a bound row counts as the match.
                row = (0 until list.viewBinding.rvContacts.childCount).map { list.viewBinding.rvContacts.getChildAt(it) }
                    .firstOrNull { texts(it).contains("Northwind Traders") && list.viewBinding.rvContacts.getChildAdapterPosition(it) >= 0 }
                row != null
            }
            // The row itself may not hold the listener; clickable finds the first view in it that
            // does.
            clickable(row!!)!!.performClick()
            // peek leaves the intent queued so nextStartedActivity on the next line can consume
            // it.
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val account = Robolectric.buildActivity(CompanyDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // The page shows the account's name (its Company_Name)
            StandIns.idleUntil { SignedInApp.texts(account).containsAll(listOf("Head office", "Northwind Traders")) }
            account.findViewById<View>(R.id.add_address).performClick()
            // add_address starts the form for a result, so the intent is taken from the for-result
            // queue. It is kept to deliver the result back later.
            StandIns.idleUntil { shadowOf(account).peekNextStartedActivityForResult() != null }
            val opened = shadowOf(account).peekNextStartedActivityForResult().intent
            assertEquals(CreateAddressActivity::class.java.name, opened.component!!.className)

            val form = Robolectric.buildActivity(CreateAddressActivity::class.java, opened).setup().get()
            // The form's fields are found by their tags only once they exist, after details become
            // visible.
            StandIns.idleUntil { form.binding.details.visibility == View.VISIBLE && fields(form.binding.root).any { f -> f.tag == "Address_Name" } }
            fields(form.binding.root).first { f -> f.tag == "Address_Name" }.setText("Warehouse")
            fields(form.binding.root).first { f -> f.tag == "City" }.setText("Salem")
            form.binding.lat.setText("44.94")
            form.binding.longitude.setText("-123.03")
            form.binding.saveAddress.performClick()

            // A finishing form means the save went through; the API is read only after that.
            StandIns.idleUntil { form.isFinishing }
            val saved = JSONObject(stand.get("/fsm/v1/Addresses")).getJSONArray("data")
            // single() fails if no record, or more than one record, is named Warehouse.
            val address = (0 until saved.length()).map(saved::getJSONObject).single { r -> r.optString("Address_Name") == "Warehouse" }
            assertEquals("Salem", address.getString("City"))
            // The message argument prints the whole record when the linked company does not match
            // the account.
            assertEquals(address.toString(), "4000000001001", address.getJSONObject("Company").getString("id"))
            assertEquals(address.toString(), "Northwind Traders", address.getJSONObject("Company").getString("name"))
            // The form's result goes back to the account, which lists its addresses again
            shadowOf(account).receiveResult(opened, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            // The account received the form's result for its own launch intent, which makes its
            // addresses tab reload.
            val tab = account.supportFragmentManager.fragments.filterIsInstance<AddressListFragment>().single()
            // Two records are expected: the account's existing Head office plus the new Warehouse.
            StandIns.idleUntil { tab.viewModel.fieldsLiveData.value?.length() == 2 }
            // Scrolling binds the second row, so its text exists in the views being searched.
            tab.requireView().findViewById<RecyclerView>(R.id.address_recycler_view).scrollToPosition(1)
            StandIns.idleUntil { SignedInApp.texts(tab.requireView()).contains("Warehouse") }
        }
    }

    @Test
    fun aLatitudeOfOnlyAMinusSignIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().use {
            it.synced()
            SignedInApp.await { PermissionUtils.getSyncData("Address layout pattern_New").isNotEmpty() }
            StandIns.online(app)
            // The existing record is passed as recordData with isEdit, opening the form in edit
            // mode for Accounts.
            val address = JSONObject(it.get("/fsm/v1/Addresses/4000000001701")).getJSONArray("data").getJSONObject(0)
            val intent = Intent(app, CreateAddressActivity::class.java)
                .putExtra("module", "Accounts").putExtra("isEdit", true).putExtra("recordData", address.toString())
            val form = Robolectric.buildActivity(CreateAddressActivity::class.java, intent).setup().get()
            SignedInApp.await { form.binding.details.visibility == View.VISIBLE }
            form.binding.lat.setText("-")
            form.binding.longitude.setText("-123.03")
            // Clearing earlier toasts makes the latest toast come from this save.
            ShadowToast.reset()
            form.binding.saveAddress.performClick()

            // The form stays open and says why, instead of saving the coordinate
            SignedInApp.await { ShadowToast.getTextOfLatestToast() != null || form.isFinishing }
            assertEquals(app.getString(R.string.address_info_enter_valid_lat), ShadowToast.getTextOfLatestToast())
            assertFalse(form.isFinishing)
        }
    }

    /**
     * Checks the view before its children, returning the first view with a click listener in
     * depth-first order, or null if there is none.
     */
    private fun clickable(view: View): View? =
        if (view.hasOnClickListeners()) view else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    /**
     * EditTexts and Buttons are TextViews, so their texts are collected too, in layout order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text fields in the view */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
