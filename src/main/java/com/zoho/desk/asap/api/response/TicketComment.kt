package com.zoho.desk.asap.api.response

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity

/** A comment of a ticket, as the API returns it and the ticket's conversation stores it. */
class TicketComment : TicketCommentEntity()
