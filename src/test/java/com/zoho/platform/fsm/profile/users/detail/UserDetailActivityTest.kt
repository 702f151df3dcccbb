package com.zoho.platform.fsm.profile.users.detail

import android.content.Intent
import app.workorder.SignedInApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// A user's page, opened as the users list opens it: the org's modules let the user see users, and
// the page shows the user that the API holds.
@RunWith(RobolectricTestRunner::class)
class UserDetailActivityTest {

    @Test
    fun theUsersPageShowsTheUser() {
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailActivity::class.java)
                .putExtra("SA_ID", "4000000000402").putExtra("SA_NAME", "Ben Ortiz")
            val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "tech@example.com")
        }
    }
}
