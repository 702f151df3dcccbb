/*
 * The test signs in with synced data and opens an account page directly, then takes the page's
 * single Contacts fragment. It waits for the API to fill the fragment's list and checks that
 * exactly one contact is listed. Clicking that row must start the contact's detail page, with the
 * contact's own id in the Intent.
 */
package contacts

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// An account's Contacts tab: the contacts whose account is this one come from the API, and a row
// opens the contact's detail through the account page.
@RunWith(RobolectricTestRunner::class)
class ContactListFragmentTest {

    @Test
    fun theAccountsContactsTabListsItsContactsAndARowOpensTheContact() {
        SignedInApp().use {
            it.synced()
            StandIns.online(RuntimeEnvironment.getApplication())
            // The WO_ID and WO_NAME extras carry the account's id and name.
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            // single() fails if the page holds no Contacts fragment or more than one.
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ContactListFragment>().single()
            // Rows arrive only after the API answers; a missing adapter counts as zero rows.
            SignedInApp.await { (fragment.recyclerView.adapter?.itemCount ?: 0) > 0 }

            assertEquals(1, fragment.recyclerView.adapter!!.itemCount)
            // The listed texts are the failure message, so a miss shows what was on screen.
            assertTrue(SignedInApp.texts(fragment.recyclerView).toString(), SignedInApp.texts(fragment.recyclerView).contains("Dana Scully"))
            val row = fragment.recyclerView.findViewHolderForAdapterPosition(0) as ContactListFragment.ContactViewHolder
            row.rowLayout.performClick()
            // peekNextStartedActivity leaves the Intent in place for the next line to take.
            SignedInApp.await { shadowOf(activity).peekNextStartedActivity() != null }
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(ContactDetailActivity::class.java.name, opened.component!!.className)
            // The Intent carries the contact's id under WO_ID, not the account's id.
            assertEquals("4000000001101", opened.getStringExtra("WO_ID"))
        }
    }
}
