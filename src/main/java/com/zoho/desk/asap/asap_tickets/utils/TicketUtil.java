package com.zoho.desk.asap.asap_tickets.utils;

import com.zoho.desk.asap.api.ZDPortalCallback;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.zoho.desk.asap.api.response.TicketField;
import com.zoho.desk.asap.api.response.TicketSection;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** What the app allows in the tickets screens; none set allows everything. */
    private ZDPTicketConfiguration configuration;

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

    public ZDPTicketConfiguration getConfiguration() {
        return configuration;
    }

    /** Whether the app lets the user edit comments. */
    public boolean isEditAllowed() {
        return configuration == null || configuration.isCommentEditAllowed();
    }

    /** Whether the app lets the user delete comments. */
    public boolean isDeleteAllowed() {
        return configuration == null || configuration.isCommentDeleteAllowed();
    }

    /** The time of a date-time the portal sends (ISO, UTC); an unreadable one counts as now. */
    public Date parseDate(String isoDate) {
        if (!TextUtils.isEmpty(isoDate)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(isoDate);
            } catch (ParseException e) {
                // Unreadable: now.
            }
        }
        return new Date();
    }

    /** A date field's value as the portal sends it (2024-05-31), as the form shows it (31-05-2024). */
    public String formatDateString(String value) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A date-time field's value as the portal sends it (ISO, UTC), as the form shows it: in the
     * user's time zone, with the device's 12 or 24 hour clock.
     */
    public String formatDateTimeString(Context context, String value) {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        server.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat display = new SimpleDateFormat(
                DateFormat.is24HourFormat(context) ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy hh:mm a", Locale.getDefault());
        display.setTimeZone(DeskCommonUtil.getInstance().checkAndGetTZ(context));
        try {
            return display.format(server.parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /** Whether a ticket that isn't closed is past its due date. */
    public boolean isTicketOverdue(String status, String dueDate) {
        if (TextUtils.isEmpty(dueDate) || "closed".equalsIgnoreCase(status)) {
            return false;
        }
        return parseDate(dueDate).getTime() < System.currentTimeMillis();
    }

    /**
     * Whether a rule's conditions are met: the pattern joins the conditions by their numbers
     * (from 1) with AND, OR and parentheses, as "(1 AND 2) OR 3"; results holds 1 for each
     * condition that holds. Without a pattern, all conditions must hold.
     */
    public boolean matchesPattern(String pattern, List<Integer> results) {
        if (results == null) {
            results = new ArrayList<>();
        }
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(pattern.trim())) {
            for (Integer result : results) {
                if (result == null || result != 1) {
                    return false;
                }
            }
            return true;
        }
        ArrayList<String> tokens = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+|\\(|\\)|(?i)and|(?i)or|&&|\\|\\|").matcher(pattern);
        while (matcher.find()) {
            tokens.add(matcher.group().toUpperCase(Locale.ENGLISH));
        }
        int[] position = {0};
        return orExpression(tokens, position, results);
    }

    private boolean orExpression(List<String> tokens, int[] position, List<Integer> results) {
        boolean value = andExpression(tokens, position, results);
        while (position[0] < tokens.size() && ("OR".equals(tokens.get(position[0])) || "||".equals(tokens.get(position[0])))) {
            position[0]++;
            boolean right = andExpression(tokens, position, results);
            value = value || right;
        }
        return value;
    }

    private boolean andExpression(List<String> tokens, int[] position, List<Integer> results) {
        boolean value = operand(tokens, position, results);
        while (position[0] < tokens.size() && ("AND".equals(tokens.get(position[0])) || "&&".equals(tokens.get(position[0])))) {
            position[0]++;
            boolean right = operand(tokens, position, results);
            value = value && right;
        }
        return value;
    }

    private boolean operand(List<String> tokens, int[] position, List<Integer> results) {
        if (position[0] >= tokens.size()) {
            return false;
        }
        String token = tokens.get(position[0]++);
        if ("(".equals(token)) {
            boolean value = orExpression(tokens, position, results);
            if (position[0] < tokens.size() && ")".equals(tokens.get(position[0]))) {
                position[0]++;
            }
            return value;
        }
        if (!TextUtils.isDigitsOnly(token)) {
            return false;
        }
        int index = Integer.parseInt(token) - 1;
        return index >= 0 && index < results.size() && results.get(index) != null && results.get(index) == 1;
    }

    public HashMap<String, HashMap<String, List<String>>> getDeptLayoutFields() {
        return deptLayoutFields;
    }

    /**
     * Pre-fills a new ticket's form (the fields configured for the department's layout): each field
     * named in the list takes the given value as its default, and a value that is not editable makes
     * the field read-only.
     */
    public void preFillSections(List<TicketSection> sections, List<PreFillTicketField> preFillFields, String departmentId, String layoutId) {
        if (sections == null || preFillFields == null) {
            return;
        }
        for (TicketSection section : sections) {
            for (TicketField field : section.getFields()) {
                for (PreFillTicketField preFill : preFillFields) {
                    if (field != null && preFill.getFieldApiName() != null && preFill.getFieldApiName().equals(field.getApiName())) {
                        field.setDefaultValue(preFill.getFieldValue() == null ? null : String.valueOf(preFill.getFieldValue()));
                        if (!preFill.isEditable()) {
                            field.setReadOnly(true);
                        }
                    }
                }
            }
        }
    }

    public HashMap<String, HashMap<String, List<PreFillTicketField>>> getPreFillTicketFieldsMap() {
        return preFillTicketFieldsMap;
    }

    /** The text that describes a thread's channel icon. */
    public int getChannelLabelRes(String channel) {
        return com.zoho.desk.asap.asap_tickets.R.string.DeskPortal_Ticket_Field_channel;
    }

    /** The icon of the channel a thread came through (the web form where the channel is unknown). */
    public int getChannelIconRes(String channel) {
        String name = channel == null ? "" : channel.toUpperCase(Locale.ROOT);
        switch (name) {
            case "EMAIL": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_mail;
            case "PHONE": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_telephone;
            case "CHAT": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_chat;
            case "FACEBOOK": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_facebook;
            case "TWITTER": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_twitter;
            case "FORUMS": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_forum;
            case "FEEDBACK_WIDGET": return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_feedback_widget;
            default: return com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_channel_web;
        }
    }
}
