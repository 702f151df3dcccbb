package com.zoho.platform.fsm.contact.detail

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

// A new contact's detail page, as its list opens it: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // A record as the app's form saves it; the server gives it its owner and created time; the sync stores the fields' labels
            SignedInApp.await { PermissionUtils.getSyncData("Contacts Meta_New").contains("Created_Time") }
            val id = ApiRecords.create("Contacts", JSONObject().put("First_Name", "Ines").put("Last_Name", "Okafor").put("Email", "ines@kestrel.example"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Ines Okafor")
            val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "ines@kestrel.example")
            val texts = SignedInApp.texts(activity)
            assertTrue(texts.toString(), texts.containsAll(listOf("Created Time - ", "Owner - ", "Asha Rao")) && texts.none { it.contains("_") })
            // Its details, by the contacts' read layout, once its loading ends
            SignedInApp.awaitText(activity, "Contact Information")
        }
    }
}
