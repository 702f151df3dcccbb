package com.zoho.platform.fsm.workorder.create

import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import workorder.lineitem.WoLineItemFragment

// A new work order needs a service line item: the services section's add button opens the line
// item page for it.
@RunWith(RobolectricTestRunner::class)
class NewWoActivityTest {

    @Test
    fun theAddButtonOpensTheServiceLineItemPage() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewWoActivity::class.java).setup().get()
            val binding = NewWoActivity.getBinding(activity)
            binding.serviceLay.newService.performClick()
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is WoLineItemFragment } }
        }
    }
}
