package com.zoho.platform.fsm.detailpage.addresses

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// An account's add address button opens the address form empty; the typed address is created
// on the API under the account.
@RunWith(RobolectricTestRunner::class)
class CreateAddressActivityTest {

    @Test
    fun theAccountsAddButtonCreatesAnAddress() {
        val app = RuntimeEnvironment.getApplication()
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().use {
            it.synced()
            SignedInApp.await { PermissionUtils.getSyncData("Address layout pattern_New").isNotEmpty() }
            StandIns.online(app)
            val intent = Intent(app, CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val account = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(account, "Head office")
            account.findViewById<View>(R.id.add_address).performClick()
            SignedInApp.await { shadowOf(account).peekNextStartedActivity() != null }
            val opened = shadowOf(account).nextStartedActivity
            assertEquals(CreateAddressActivity::class.java.name, opened.component!!.className)

            val form = Robolectric.buildActivity(CreateAddressActivity::class.java, opened).setup().get()
            SignedInApp.await { form.binding.details.visibility == View.VISIBLE && fields(form.binding.root).any { f -> f.tag == "Address_Name" } }
            fields(form.binding.root).first { f -> f.tag == "Address_Name" }.setText("Warehouse")
            fields(form.binding.root).first { f -> f.tag == "City" }.setText("Salem")
            form.binding.lat.setText("44.94")
            form.binding.longitude.setText("-123.03")
            form.binding.saveAddress.performClick()

            SignedInApp.await { form.isFinishing }
            val saved = JSONObject(it.get("/fsm/v1/Addresses")).getJSONArray("data")
            val address = (0 until saved.length()).map(saved::getJSONObject).single { r -> r.optString("Address_Name") == "Warehouse" }
            assertEquals("Salem", address.getString("City"))
            assertTrue(address.toString(), address.get("Company").toString().contains("4000000001001"))
        }
    }

    /** The text fields in the view */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
