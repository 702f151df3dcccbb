package com.zoho.platform.fsm.servicepart.detail

import android.content.Intent
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// A product's detail page, as its list opens it: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // The sync stores the products' fields (the page's labels) as it goes on.
            SignedInApp.await { PermissionUtils.getSyncData("Products Meta_New").contains("Unit_Price") }
            val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001502").putExtra("WO_NAME", "Pump Service").putExtra("Type", "Service")
            val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "PS-1")
            assertTrue(SignedInApp.texts(activity).toString(), SignedInApp.texts(activity).contains("Unit Price - "))
        }
    }
}
