package com.zoho.platform.fsm.requests.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A request's detail page, as its list opens it: the record loads from the API.
@RunWith(RobolectricTestRunner::class)
class RequestDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), RequestDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001401").putExtra("WO_NAME", "RQ-1")
            val activity = Robolectric.buildActivity(RequestDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Water leak in basement")
        }
    }
}
