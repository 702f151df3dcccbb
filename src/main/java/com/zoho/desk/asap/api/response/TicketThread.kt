package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity

/** A thread (reply) of a ticket, as the API returns it and the ticket's conversation stores it. */
class TicketThread : TicketThreadEntity()
