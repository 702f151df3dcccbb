package com.zoho.platform.fsm.servicepart.detail

import android.content.Intent
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// A product's detail page, and a new product's, as its list opens them: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // The sync stores the products' fields (the page's labels) as it goes on.
            SignedInApp.await { PermissionUtils.getSyncData("Products Meta_New").contains("Created_Time") }
            val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001502").putExtra("WO_NAME", "Pump Service").putExtra("Type", "Service")
            val activity = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "PS-1")
            assertTrue(SignedInApp.texts(activity).toString(), SignedInApp.texts(activity).contains("Unit Price - "))
            // Its details, by the service read layout
            SignedInApp.awaitText(activity, "Service Information")
            // A new product, as the app's form saves it: the server gives it its owner and created time
            val id = ApiRecords.create("Products", JSONObject().put("Name", "Heron Valve Kit").put("SKU", "HV-2").put("Unit_Price", "42.00"))
            val created = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent(intent).putExtra("WO_ID", id).putExtra("WO_NAME", "Heron Valve Kit")).setup().get()
            SignedInApp.awaitText(created, "HV-2")
            val texts = SignedInApp.texts(created)
            assertTrue(texts.toString(), texts.containsAll(listOf("Created Time - ", "Asha Rao")) && texts.none { it.contains("_") })
        }
    }
}
