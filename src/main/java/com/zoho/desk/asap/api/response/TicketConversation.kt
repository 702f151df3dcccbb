package com.zoho.desk.asap.api.response

/** A page of a ticket's conversations (threads and comments). */
class TicketConversation
