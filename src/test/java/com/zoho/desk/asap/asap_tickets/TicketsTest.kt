package com.zoho.desk.asap.asap_tickets

import com.google.gson.JsonObject
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketConversation
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.api.response.TicketsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.DeskPortal
import start.StandIns.Companion.idleUntil

// Tickets as the ticket form and ticket screens send and read them: submit, my tickets, detail, reply.
@RunWith(RobolectricTestRunner::class)
class TicketsTest {

    @Test
    fun aSubmittedTicketIsListedOpensWithItsDetailAndTakesAReply() {
        DeskPortal().use {
            var created: Ticket? = null
            ZDPortalTicketsAPI.createTicket(object : ZDPortalCallback.CreateTicketCallback {
                override fun onTicketCreated(ticket: Ticket) { created = ticket }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, mapOf("subject" to "Van won't start", "description" to "Battery flat at the depot", "email" to "tech@fsm.example", "departmentId" to "7001"), null)
            idleUntil { created != null }
            assertEquals("Open", created!!.status)

            var mine: TicketsList? = null
            ZDPortalTicketsAPI.getTicketsList(object : ZDPortalCallback.TicketsCallback {
                override fun onTicketsListDownloaded(ticketsList: TicketsList) { mine = ticketsList }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, mapOf("from" to "1", "limit" to "25"))
            idleUntil { mine != null }
            assertEquals(listOf("Van won't start"), mine!!.data.map { it.subject })

            var detail: Ticket? = null
            ZDPortalTicketsAPI.getTicketDetails(object : ZDPortalCallback.TicketDetailsCallback {
                override fun onTicketDetailsCallback(ticket: Ticket) { detail = ticket }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, null)
            idleUntil { detail != null }
            assertEquals("Battery flat at the depot", detail!!.description)

            var reply: TicketThread? = null
            ZDPortalTicketsAPI.addThread(object : ZDPortalCallback.ThreadDetailsCallback {
                override fun onThreadDetailsCallback(ticketThread: TicketThread) { reply = ticketThread }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, mapOf("content" to "<p>It started after a jump.</p>", "contentType" to "html"), null)
            idleUntil { reply != null }

            var conversation: TicketConversation? = null
            ZDPortalTicketsAPI.getTicketConversation(object : ZDPortalCallback.TicketConversationCallback {
                override fun onTicketConversationDownloaded(conversation2: TicketConversation) { conversation = conversation2 }
                override fun onException(exception: ZDPortalException) = throw AssertionError(exception.errorMsg)
            }, created!!.id, null, true)
            idleUntil { conversation != null }
            val entry: JsonObject = conversation!!.data.single()
            assertEquals("thread", entry.get("type").asString)
            assertTrue(entry.get("summary").asString.contains("It started after a jump."))
        }
    }

    @Test
    fun aTicketWithoutSubjectIsRefusedToTheForm() {
        DeskPortal().use {
            var error: ZDPortalException? = null
            ZDPortalTicketsAPI.createTicket(object : ZDPortalCallback.CreateTicketCallback {
                override fun onTicketCreated(ticket: Ticket) = throw AssertionError("created")
                override fun onException(exception: ZDPortalException) { error = exception }
            }, mapOf("description" to "no subject"), null)
            idleUntil { error != null }
            assertEquals(422, error!!.errorCode)
        }
    }
}
