package address.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// The address form's map: once the form is built from the synced layout, tapping the map opens
// the location pin screen over the form.
@RunWith(RobolectricTestRunner::class)
class AddressLocationFragmentTest {

    @Test
    fun theAddressFormsMapOpensTheLocationPin() {
        val app = RuntimeEnvironment.getApplication()
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().use {
            it.synced()
            // The form is built from the address layout, which the sync's worker stores
            SignedInApp.await { PermissionUtils.getSyncData("Address layout pattern_New").isNotEmpty() }
            StandIns.online(app)
            val address = JSONObject(it.get("/fsm/v1/Addresses/4000000001701")).getJSONArray("data").getJSONObject(0)
            // As an account's Addresses tab opens the form for an edit
            val intent = Intent(app, CreateAddressActivity::class.java)
                .putExtra("module", "Accounts").putExtra("isEdit", true).putExtra("recordData", address.toString())
            val form = Robolectric.buildActivity(CreateAddressActivity::class.java, intent).setup().get()
            SignedInApp.await { form.binding.details.visibility == View.VISIBLE }

            form.binding.mapLay.performClick()
            SignedInApp.await { (form.supportFragmentManager.findFragmentById(R.id.detail_page) as? AddressLocationFragment)?.isResumed == true }
            val pin = form.supportFragmentManager.findFragmentById(R.id.detail_page) as AddressLocationFragment
            assertNotNull(pin.requireView().findViewById<View>(R.id.address_map))
        }
    }
}
