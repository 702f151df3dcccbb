package com.zoho.desk.asap.api.response


/** The submit form's name for a ticket form section. */
typealias ASAPSection = TicketSection
