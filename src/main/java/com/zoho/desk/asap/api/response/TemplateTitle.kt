package com.zoho.desk.asap.api.response

/** The templates list names each template by its title: the same entries as TicketTemplate. */
typealias TemplateTitle = TicketTemplate
