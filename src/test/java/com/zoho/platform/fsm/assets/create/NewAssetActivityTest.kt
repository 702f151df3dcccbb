package com.zoho.platform.fsm.assets.create

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity
import com.zoho.platform.fsm.workorder.create.NewWoActivityTest.Companion.pickInLookup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A new asset: the form comes from the asset layout, the typed name, serial number and looked-up
// company are saved to the API, and the asset's page, as its list opens it, shows them once loaded.
@RunWith(RobolectricTestRunner::class)
class NewAssetActivityTest {

    @Test
    fun theFormSavesANewAssetWhosePageShowsItsCompanyAndSerialNumber() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveAsset.visibility == View.VISIBLE }
            assertTrue(SignedInApp.onScreen(activity, "Save"))
            val field = activity.binding.assetDetail.let(::fields).first { it.tag == "Name" }
            field.setText("Heat pump H-9")
            activity.binding.assetDetail.let(::fields).first { it.tag == "Serial_Number" }.setText("HP9-0001")
            activity.binding.assetDetail.let(::fields).first { it.tag == "Company" }.performClick()
            pickInLookup(activity, "Northwind Traders")
            SignedInApp.await { SignedInApp.texts(activity).contains("Northwind Traders") }
            activity.binding.saveAsset.performClick()

            SignedInApp.await { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val records = JSONObject(it.get("/fsm/v1/Assets")).getJSONArray("data")
            val saved = (0 until records.length()).map(records::getJSONObject).single { r -> r.optString("Name") == "Heat pump H-9" }
            val page = Robolectric.buildActivity(AssetDetailActivity::class.java, Intent(activity, AssetDetailActivity::class.java)
                .putExtra("WO_ID", saved.getString("id")).putExtra("WO_NAME", "Heat pump H-9")).setup().get()
            // Its details load in place of the loading dots
            SignedInApp.await { SignedInApp.texts(page).containsAll(listOf("Northwind Traders", "HP9-0001")) }
            assertTrue(page.findViewById<View>(R.id.form_loading)?.isShown != true)
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
