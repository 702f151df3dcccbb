package com.zoho.platform.fsm.assets.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An asset's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class AssetDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), AssetDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001601").putExtra("WO_NAME", "Boiler B-200")
            val activity = Robolectric.buildActivity(AssetDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Boiler B-200")
        }
    }
}
