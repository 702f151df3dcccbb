package com.zoho.platform.fsm.contact.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A contact's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001101").putExtra("WO_NAME", "Dana Scully")
            val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "dana@northwind.example")
        }
    }
}
