package com.zoho.pubsub

import com.zoho.pubsub.handlers.ZConnectionHandler
import com.zoho.pubsub.handlers.ZMessageHandler
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import rooms.ChatRoom
import stubs.WmsStub
import z20.AuthToken
import java.util.Hashtable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Realtime subscribe: PubSub connects to the realtime server and hands its events to the app's handlers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PubSubRealtimeTest {

    @Test
    fun connectsAndDeliversPushedEventsToTheMessageHandlers() {
        WmsStub.start().use { server ->
            System.setProperty("wms.url", server.url())
            val connected = CountDownLatch(1)
            var sid = ""
            val handler = object : ZConnectionHandler() {
                override fun onConnect(wmsid: String, orgid: String, rsid: String, sid2: String, xa: String, addinfo: Hashtable<*, *>) {
                    sid = sid2
                    connected.countDown()
                }
            }
            val pubSub = PubSub.getInstance()
            pubSub.init("user-1", null, handler, AuthToken.create("token-1") {}, ChatRoom("IM"), "localhost")
            assertTrue("no connect packet", connected.await(10, TimeUnit.SECONDS))
            assertTrue(pubSub.isConnected("user-1"))
            assertTrue(sid.isNotEmpty())

            val received = CountDownLatch(1)
            var event: Any? = null
            pubSub.addMessageHandler("user-1", object : ZMessageHandler() {
                override fun onCustomMessage(message: Any) {
                    event = message
                    received.countDown()
                }
            })
            server.push("""{"mtype":"2","msg":{"event":"message_added","chid":"c1"}}""")
            assertTrue("no event delivered", received.await(10, TimeUnit.SECONDS))
            assertTrue(event.toString().contains("message_added"))
        }
    }
}
