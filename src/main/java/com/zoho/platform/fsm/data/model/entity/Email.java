/*
 * Lists the field keys of a sent-email record, such as estimate status, subject, send time,
 * recipient, sender and owner, with API_NAME naming the Estimate module.
 */
package com.zoho.platform.fsm.data.model.entity;

public class Email {

    public static final String ESTIMATE_STATUS = "Estimate_Status";
    public static final String SUBJECT = "Subject";
    public static final String SENT_ON = "Sent_On";
    public static final String SENT_TO = "Sent_To";
    public static final String SENDER = "Sender";
    public static final String OWNER = "Owner";

    public static final String API_NAME = "Estimate";
}
