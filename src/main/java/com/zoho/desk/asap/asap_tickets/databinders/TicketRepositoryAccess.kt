package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil

/** The tickets module's repository, shared by the ticket screens. */
internal fun TicketUtil.getAPIRepoInstance(context: Context): TicketRepository = TicketRepository.getInstance(context)
