package com.zoho.platform.fsm.company.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An account's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class CompanyDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "555-0100")
        }
    }
}
