/*
 * Opens the estimate detail activity the way its list would, inside a signed-in and synced app,
 * and waits until the record's name shows.
 */
package com.zoho.platform.fsm.estimate.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An estimate's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class EstimateDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            // setup() takes the activity through create, start and resume, so the record's load
            // has begun before the wait.
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Boiler replacement")
        }
    }
}
