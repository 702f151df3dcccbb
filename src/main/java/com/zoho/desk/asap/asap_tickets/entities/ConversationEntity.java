package com.zoho.desk.asap.asap_tickets.entities;

/**
 * One entry of a ticket's conversation: a thread (type "thread") or a comment, stored with the
 * ticket it belongs to.
 */
public abstract class ConversationEntity {

    public abstract String getTicketId();

    public abstract void setTicketId(String ticketId);

    public abstract String getType();
}
