/*
 * Holds the string keys used to read an absence record's fields: start and end date-times,
 * time-off type, description, service resource and reason.
 */
package com.zoho.platform.fsm.data.model.entity;

public class Absence {

    public static final String START_TIME = "Start_Date_Time";
    public static final String DESCRIPTION = "Description";
    public static final String DATE = "Time_Off_Type";
    public static final String END_TIME = "End_Date_Time";
    public static final String SERVICE_RESOURCE = "Service_Resource";
    public static final String REASON = "Reason";
}
