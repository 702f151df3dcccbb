package com.zoho.platform.fsm.ralriLor.saListPage

import android.Manifest
import android.content.Intent
import android.location.Location
import app.dashboard.DashboardFragment
import com.google.android.gms.location.LocationResult
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.locationService.LocationService
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import app.modules.list.ModulesListPageFragment
import app.notes.Pref
import app.sort.SortFragment
import app.storage3.SettingsFragment
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.responses.AssetList
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.login.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** The jobs that home's pages run behind the licence check: settings' logout. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @Test
    fun logoutFromSettingsRevokesTheTokenAndTheLauncherShowsSignInAgain() {
        StandIns().use { stand ->
            val home = stand.home()
            val token = Pref.getString("authorization", "")!!
            val settings = StandIns.open(home, home.getString(R.string.common_text_settings)) as SettingsFragment
            settings.binding.logout.performClick()
            var next: Intent? = null
            StandIns.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == BaseActivity::class.java.name }

            assertNull(k_2.a.a(home).D())
            assertNull(stand.accounts.userForAccessToken(token))
            val launcher = Robolectric.buildActivity(BaseActivity::class.java, next).setup().get()
            assertEquals(SignInActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        }
    }
}
