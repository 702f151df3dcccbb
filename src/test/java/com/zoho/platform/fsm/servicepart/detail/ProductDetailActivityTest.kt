package com.zoho.platform.fsm.servicepart.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A product's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001502").putExtra("WO_NAME", "Pump Service").putExtra("Type", "Service")
            val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "PS-1")
        }
    }
}
