package com.zoho.platform.fsm.backgroundServices

import app.notes.Pref
import app.util.AesUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StandIns
import stubs.FirebaseStandIn

/** A push token that Firebase renews registers this device again for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseStandIn.Installations::class, FirebaseStandIn.Messaging::class], instrumentedPackages = ["com.google.firebase"])
class PushTokenTest {

    @Test
    fun aNewTokenIsStoredAndRegistersTheDeviceForTheSignedInUser() {
        StandIns().use { stand ->
            stand.signIn()
            // The signed-in user, as the first sync stores it.
            Pref.putString("USER_ID", AesUtils.encryptJSON("4000000000401").toString())
            val service = Robolectric.buildService(NotificationChannels::class.java).create().get()
            assertEquals("", Pref.getString("USER_FIREBASE_INSTANCE_ID", ""))

            service.onNewToken("renewed-token")

            assertEquals("renewed-token", Pref.getString("Fcm_Token", ""))
            // The server's instance id for this device's registration, which logout deactivates.
            StandIns.idleUntil { !Pref.getString("USER_FIREBASE_INSTANCE_ID", "").isNullOrEmpty() }
        }
    }
}
