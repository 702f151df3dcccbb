/*
 * Gives the detail screens' request and result codes the names those screens use, mostly by
 * reading the matching AppConstants value. Because both sides read from AppConstants, a code set
 * by one screen matches the one checked by another.
 */
package utils;

import app.notes.AppConstants;

/**
 * Request and result codes of the detail screens, under the names those screens use; each is the
 * AppConstants code of the same result, so senders and readers agree.
 */
public final class RequestCodes {
    public static final int ADDRESS_RESULT = AppConstants.RESULT_CODE_ADDRESS;
    public static final int ASSET_RESULT = AppConstants.RESULT_ASSET;
    public static final int WORK_ORDER_RESULT = AppConstants.RESULT_WORK_ORDER;
    public static final int ESTIMATE_RESULT = AppConstants.RESULT_ESTIMATE;
    public static final int REQUEST_RESULT = AppConstants.RESULT_REQUEST;
    public static final int TASK_RESULT = AppConstants.RESULT_TASK;
    public static final int REMINDER_RESULT = AppConstants.RESULT_REMINDER;
    public static final int RECORD_CHANGED = AppConstants.RECORD_CHANGED_RESULT_CODE;
    /**
     * RECORD_EDITED and RESULT_RECORD_EDITED hold the same code, as do RECORD_CHANGED and
     * UPDATE_RECORD; either name matches the same result.
     */
    public static final int RECORD_EDITED = AppConstants.RESULT_RECORD_UPDATED;
    public static final int RESULT_RECORD_EDITED = AppConstants.RESULT_RECORD_UPDATED;
    public static final int RESULT_TASK_CREATED = AppConstants.RESULT_TASK_CREATED;
    public static final int RESULT_REMINDER_CREATED = AppConstants.RESULT_REMINDER_CREATED;
    public static final int RESULT_RELOAD_LIST = AppConstants.LIST_REFRESH_RESULT_CODE;
    public static final int RESULT_PRODUCT_SELECTED = AppConstants.RESULT_PRODUCT;
    /**
     * This result code takes its value from AppConstants.requestCodeServices.
     */
    public static final int RESULT_SERVICES_UPDATED = AppConstants.requestCodeServices;
    public static final int RESULT_SCHEDULE_UPDATED = AppConstants.RESULT_APPOINTMENT_UPDATED;
    public static final int RELOAD_RECORD = AppConstants.RELOAD_RESULT_CODE;
    public static final int UPDATE_RECORD = AppConstants.RECORD_CHANGED_RESULT_CODE;
    /**
     * These two are fixed numbers here, not AppConstants values.
     */
    public static final int RESULT_PARTS_UPDATED = 2040;
    public static final int RESULT_LINE_ITEM_UPDATED = 2041;

    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private RequestCodes() {
    }
}
