/*
 * Keys that link a record to its service line item and its work order.
 */
package com.zoho.platform.fsm.data.model.entity;

public class AppointmentsXServices {
    public static String service = "Service_Line_Item";
    public static final String WORK_ORDER = "Work_Order";
}
