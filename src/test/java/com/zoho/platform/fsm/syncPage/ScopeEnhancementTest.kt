package com.zoho.platform.fsm.syncPage

import android.content.Context
import android.view.View
import com.zoho.accounts.zohoaccounts.k_2
import common.ScopeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

/** A user whose token lacks scopes that this version of the app asks for enhances them from the sync page. */
@RunWith(RobolectricTestRunner::class)
class ScopeEnhancementTest {

    @Test
    fun theSyncPageAsksForTheMissingScopesAndTheServerGrantsThem() {
        StandIns().use { servers ->
            val app = RuntimeEnvironment.getApplication()
            val sdk = k_2.a.a(app)
            // Signed in by an earlier version of the app, which asked for fewer scopes.
            sdk.f0("FSM.modules.ALL", "FSM", false)
            servers.signIn()
            sdk.f0(ScopeUtil.getScope(), "FSM", false)

            val page = Robolectric.buildActivity(SyncPageActivity::class.java).setup().get()
            assertEquals(View.VISIBLE, page.enhanceScopeButton!!.visibility)
            page.enhanceScopeButton!!.performClick()
            val scopes = app.getSharedPreferences("Scope preference", Context.MODE_PRIVATE)
            StandIns.idleUntil { scopes.getBoolean("REAUTHORIZE_DONE", false) }

            assertTrue(page.splitScopes(sdk.D()!!.currScopes).containsAll(page.splitScopes(ScopeUtil.getScope())))
            val token = app.getSharedPreferences("accounts_sdk", Context.MODE_PRIVATE).getString("access_token", null)
            assertNotNull(servers.accounts.userForAccessToken(token))
        }
    }
}
