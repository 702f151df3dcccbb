package com.zoho.platform.fsm.assets.detail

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

// A new asset's detail page, as its list opens it: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class AssetDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // A record as the app's form saves it; the server gives it its owner and created time; the sync stores the fields' labels
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").contains("Created_Time") }
            val id = ApiRecords.create("Assets", JSONObject().put("Name", "Chiller CH-9"))
            val intent = Intent(RuntimeEnvironment.getApplication(), AssetDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Chiller CH-9")
            val activity = Robolectric.buildActivity(AssetDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Chiller CH-9")
            val texts = SignedInApp.texts(activity)
            assertTrue(texts.toString(), texts.containsAll(listOf("Created Time - ", "Owner - ", "Asha Rao")) && texts.none { it.contains("_") })
        }
    }
}
