/*
 * Checks that the chat SDK's IM screen, opened after the SDK is initialised against a ChatStub
 * server, lists that server's sessions and their last messages.
 */
package com.zoho.im.sdk.ui

import android.app.Activity
import app.core2.ZohoIMSDK
import app.workorder.SignedInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ChatStub
import whatsapp.FsmImSdkManager
import java.nio.file.Path

// The chat SDK's IM screen, started as the sync page starts the SDK: its sessions tabs list the
// chat server's sessions.
@RunWith(RobolectricTestRunner::class)
class ZohoIMActivityTest {

    @Test
    fun theImScreenListsTheSessions() {
        SignedInApp().use { signedIn ->
            val chat = ChatStub.start(0, signedIn.accounts, Path.of("stubs/data/chat.json"))
            // Set before initIMSdk so the property is already in place when the SDK is
            // initialised.
            System.setProperty("im.url", chat.baseUrl)
            FsmImSdkManager.instance.initIMSdk()
            // A bare host activity gives openIM something to start the IM screen from.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            ZohoIMSDK.getInstance().openIM(host)
            // nextStartedActivity takes the intent off the queue, so it can be read only once.
            val opened = shadowOf(host).nextStartedActivity
            assertEquals(ZohoIMActivity::class.java.name, opened.component!!.className)

            // Building the screen from the captured intent passes on the extras that openIM put in
            // it.
            val screen = Robolectric.buildActivity(ZohoIMActivity::class.java, opened).setup().get()
            SignedInApp.awaitText(screen, "Maria Lopez")
            SignedInApp.awaitText(screen, "Hi, is my appointment still on for tomorrow?")
            chat.stop()
        }
    }
}
