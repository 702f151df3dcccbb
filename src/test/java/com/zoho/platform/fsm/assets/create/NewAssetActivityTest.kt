package com.zoho.platform.fsm.assets.create

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A new asset: the form comes from the asset layout, the typed name is saved to the API.
@RunWith(RobolectricTestRunner::class)
class NewAssetActivityTest {

    @Test
    fun theFormSavesANewAsset() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Assets Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewAssetActivity::class.java).setup().get()
            SignedInApp.await { activity.binding.saveAsset.visibility == View.VISIBLE }
            assertTrue(SignedInApp.onScreen(activity, "Save"))
            val field = activity.binding.assetDetail.let(::fields).first { it.tag == "Name" }
            field.setText("Heat pump H-9")
            activity.binding.saveAsset.performClick()

            SignedInApp.await { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val records = it.get("/fsm/v1/Assets")
            assertTrue(records, records.contains("Heat pump H-9"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
