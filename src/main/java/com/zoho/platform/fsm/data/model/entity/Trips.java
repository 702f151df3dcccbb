/*
 * Holds string keys for the fields of a trip record, plus the four status values a snap-to-roads
 * step can report. There is no state or logic here, only constants that callers use to read or
 * write trip JSON.
 */
package com.zoho.platform.fsm.data.model.entity;

public class Trips {
    public static final String TRIP_ID = "id";
    public static final String NAME = "Name";
    public static final String DESCRIPTION = "Description";
    public static final String SERVICE_RESOURCE = "Service_Resource";
    public static final String TRIP_CONFIG = "Trip_Config";
    /**
     * The constant name says file, but the key it maps to is "Location_Log", so callers must match
     * that exact text.
     */
    public static final String LOCATION_FILE = "Location_Log";
    public static final String TRANSPORT_MODE = "Transport_Mode";
    public static final String START_TIME = "Start_Time";
    public static final String END_TIME = "End_Time";
    public static final String DURATION = "Duration";
    public static final String DISTANCE = "Distance_Travelled";
    public static final String OPTIMIZED_DISTANCE = "Optimized_Distance";
    public static final String OPTIMIZED_LOCATION_FILE = "Optimized_Path_File";
    public static final String SNAP_TO_ROADS_STATUS_TRIGGERED = "Triggered";
    public static final String SNAP_TO_ROADS_STATUS_IN_PROGRESS = "In Progress";
    public static final String SNAP_TO_ROADS_STATUS_COMPLETED = "Completed";
    public static final String SNAP_TO_ROADS_STATUS_ERROR = "Error";
}
