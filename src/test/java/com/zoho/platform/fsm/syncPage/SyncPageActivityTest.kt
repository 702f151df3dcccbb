package com.zoho.platform.fsm.syncPage

import android.content.Intent
import android.view.View
import app.notes.Pref
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.LoginRedirectionActivity
import com.zoho.platform.fsm.login.SignInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.StandIns
import stubs.FirebaseStandIn

/** Sign-in through the hosted login, then the first sync, which stops at the stand-in's licence refusal. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseStandIn.Installations::class, FirebaseStandIn.Messaging::class], instrumentedPackages = ["com.google.firebase"])
class SyncPageActivityTest {

    @Test
    fun signingInOpensTheSyncPageWhichShowsTheLicenceRefusal() {
        StandIns().use { stand ->
            StandIns.pauseFrames()
            val app = RuntimeEnvironment.getApplication()
            Pref.removeKeys("authorization", "CURRENT_ZGID")
            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            signIn.findViewById<View>(R.id.next).performClick()
            Robolectric.buildActivity(LoginRedirectionActivity::class.java, stand.redirectOf(shadowOf(app).nextStartedActivity)).setup()
            var next: Intent? = null
            StandIns.idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
            assertEquals(SyncPageActivity::class.java.name, next!!.component!!.className)
            assertEquals(StandIns.ORG, Pref.getString("ZGID", ""))
            // The device registered for push with the token of the push stand-in.
            assertTrue(Pref.getString("USER_FIREBASE_INSTANCE_ID", "")!!.isNotEmpty())

            val page = Robolectric.buildActivity(SyncPageActivity::class.java, next).setup().get()
            StandIns.idleUntil { page.subscriptionDialog?.isShowing == true }
            val texts = SignedInApp.texts(page.subscriptionDialog!!.window!!.decorView)
            assertTrue(texts.toString(), texts.any { it.contains("expire", ignoreCase = true) })
        }
    }
}
