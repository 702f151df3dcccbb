package com.zoho.desk.asap.asap_tickets.utils;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;
import java.util.List;

/**
 * The tickets module's state: whether the SDK started it, the app's callback for created tickets,
 * and the fields the app shows or pre-fills per department and layout.
 */
public class TicketUtil {

    /** configureFields' kinds: the fields to show, and the values to pre-fill. */
    private static final int FIELDS_TO_SHOW = 1;
    private static final int FIELDS_TO_PRE_FILL = 2;

    private static TicketUtil instance;

    public boolean initialized = false;
    public ZDPortalCallback.CreateTicketCallback createTicketCallback;

    /** Department id → layout id → the api names of the fields to show. */
    private final HashMap<String, HashMap<String, List<String>>> deptLayoutFields = new HashMap<>();
    /** Department id → layout id → the values to pre-fill. */
    private final HashMap<String, HashMap<String, List<PreFillTicketField>>> preFillTicketFieldsMap = new HashMap<>();

    public static synchronized TicketUtil getInstance() {
        if (instance == null) {
            instance = new TicketUtil();
        }
        return instance;
    }

    /** Started by the SDK's initialisation. */
    public void init() {
        initialized = true;
    }

    /** Keeps the fields to show (kind 1) or the values to pre-fill (kind 2) of a department's layout. */
    @SuppressWarnings("unchecked")
    public void configureFields(List<?> fields, String departmentId, String layoutId, int kind) {
        if (kind == FIELDS_TO_SHOW) {
            deptLayoutFields.computeIfAbsent(departmentId, k -> new HashMap<>()).put(layoutId, (List<String>) fields);
        } else if (kind == FIELDS_TO_PRE_FILL) {
            preFillTicketFieldsMap.computeIfAbsent(departmentId, k -> new HashMap<>()).put(layoutId, (List<PreFillTicketField>) fields);
        }
    }

    public HashMap<String, HashMap<String, List<String>>> getDeptLayoutFields() {
        return deptLayoutFields;
    }

    public HashMap<String, HashMap<String, List<PreFillTicketField>>> getPreFillTicketFieldsMap() {
        return preFillTicketFieldsMap;
    }
}
