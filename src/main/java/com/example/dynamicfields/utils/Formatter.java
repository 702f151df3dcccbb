/*
 * Converts server date-pattern keys into SimpleDateFormat patterns, formats and parses dates,
 * reads JSON option values with fallbacks, and works out min/max date bounds for named ranges.
 * Most date methods read the "appPreference" preferences: when ORG_TIMEZONE is true and
 * USER_TIMEZONE names a zone, formatting and parsing run in that zone instead of the device zone.
 * getTimeFormatFormat and getOrgDateFormat either pass the server pattern through ConvertTOFSMDate
 * or look it up in the two static tables, depending on FieldUtil.isNewDateFormatEnable().
 * getMinMax builds its bounds with Calendar, parses custom bounds through parseDate, and renders
 * them with getDateString or getDateTimeString.
 */
package com.example.dynamicfields.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dynamicfields.ErrorResponse;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Holds only static members, so no instance is needed; the two public tables are shared by every
 * caller.
 */
public class Formatter {

    /**
     * Maps a server date-pattern key to the SimpleDateFormat pattern used for date-only fields
     * when the new date format is off, for example "DD/MM/YYYY" to "dd/MM/yyyy". Lookup is an
     * exact, case-sensitive string match; a key not listed here makes getOrgDateFormat keep its
     * default. "Do" keys map to a plain "dd", so the output day is two digits with no ordinal
     * suffix. The map is public and mutable, so a put by any caller changes later lookups
     * everywhere.
     */
    public static HashMap<String, String> dateFormat = new HashMap<String, String>() {{
        put("MMM Do YY", "MMM dd yy");
        put("DD MMMM", "dd MMM");
        put("MMMM Do YYYY", "MMM dd yyyy");
        put("DD MMM YY", "dd MMM yy");
        put("MMM D, Y", "MMM dd,yyyy");
        put("DD-MM-YYYY", "dd-MM-yyyy");
        put("DD/MM/YYYY", "dd/MM/yyyy");
        put("DD.MM.YYYY", "dd.MM.yyyy");
        put("DD MM YYYY", "dd MM yyyy");
        put("DD-MM-YY", "dd-MM-yy");
        put("DD/MM/YY", "dd/MM/yy");
        put("DD.MM.YY", "dd.MM.yy");
        put("D.MM.YY", "d.MM.yy");
        put("D-M-YY", "d-M-yy");
        put("D/M/YY", "d/M/yy");
        put("D.M.YY", "d.M.yy");
        put("D.M.YY.", "d.M.yy.");
        put("D-M-YYYY", "d-M-yyyy");
        put("D/M/YYYY", "d/M/yyyy");
        put("D.M.YYYY", "d.M.yyyy");
        put("D. M. YYYY.", "d. M. yyyy.");
        put("D. M. YYYY", "d. M. yyyy");
        put("D MMM, YYYY", "d MMM, yyyy");
        put("DD MMM, YYYY", "dd MMM, yyyy");
        put("D. MMMM YYYY", "d. MMMM yyyy");
        put("DD.MM.YYYY.", "dd.MM.yyyy.");
        put("DD.MM.YY.", "dd.MM.yy.");
        put("YYYY-MM-DD", "yyyy-MM-dd");
        put("YYYY/MM/DD", "yyyy/MM/dd");
        put("YYYY.MM.DD", "yyyy.MM.dd");
        put("YYYY MM DD", "yyyy MM dd");
        put("YY/MM/DD", "yy/MM/dd");
        put("YY-MM-DD", "yy-MM-dd");
        put("YY.M.D", "yy.M.d");
        put("YY-M-D", "yy-M-d");
        put("YY. M. D", "yy. M. d");
        put("YYYY/M/D", "yyyy/M/d");
        put("YYYY.MM.DD.", "yyyy.MM.dd.");
        put("YYYY. MM. DD", "yyyy. MM. dd");
        put("MM-DD-YYYY", "MM-dd-yyyy");
        put("MM/DD/YYYY", "MM/dd/yyyy");
        put("MM.DD.YYYY", "MM.dd.yyyy");
        put("MM DD YYYY", "MM dd yyyy");
        put("MM-DD-YY", "MM-dd-yy");
        put("MM/DD/YY", "MM/dd/yy");
        put("M/DD/YY", "M/dd/yy");
        put("MMM-DD-YYYY", "MMM-dd-yyyy");
        put("MMM DD, YYYY", "MMM dd, yyyy");
        put("MMM D, YYYY", "MMM d, yyyy");
        put("MMMM D, YYYY", "MMMM d, yyyy");
        put("YYYY.DD.MM", "yyyy.dd.MM");
        put("YY.D.M", "yy.d.M");
    }};

    /**
     * Same role as dateFormat but for date-time keys, read only by getTimeFormatFormat. Both "A"
     * and "a" in a key become SimpleDateFormat's "a" (AM/PM marker); "hh" and "h" stay 12-hour and
     * "HH" stays 24-hour, so "DD/MM/YYYY hh:mm A" gives "dd/MM/yyyy hh:mm a".
     */
    public static HashMap<String, String> dateTimeFormat = new HashMap<String, String>() {{
        put("Do MMM YY, h:mm a", "dd MMM yy, hh:mm a");
        put("MM-DD-YYYY HH:mm:ss", "MM-dd-yyyy HH:mm:ss");
        put("YYYY-MM-DD HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        put("DD/MM/YYYY HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
        put("DD MMMM, YY HH:mm a", "dd MMM, yy HH:mm a");
        put("MMMM Do YYYY, h:mm:ss a", "MMM dd yyyy, h:mm:ss a");
        put("DD MMM YY, h:mm a", "dd MMM yy, h:mm a");
        put("DD/MM/YYYY h:mm A", "dd/MM/yyyy h:mm a");

        put("DD-MM-YYYY hh:mm A", "dd-MM-yyyy hh:mm a");
        put("DD/MM/YYYY hh:mm A", "dd/MM/yyyy hh:mm a");
        put("DD.MM.YYYY hh:mm A", "dd.MM.yyyy hh:mm a");
        put("DD MM YYYY hh:mm A", "dd MM yyyy hh:mm a");
        put("DD-MM-YY hh:mm A", "dd-MM-yy hh:mm a");
        put("DD/MM/YY hh:mm A", "dd/MM/yy hh:mm a");
        put("DD.MM.YY hh:mm A", "dd.MM.yy hh:mm a");
        put("D.MM.YY hh:mm A", "d.MM.yy hh:mm a");
        put("D-M-YY hh:mm A", "d-M-yy hh:mm a");
        put("D/M/YY hh:mm A", "d/M/yy hh:mm a");
        put("D.M.YY hh:mm A", "d.M.yy hh:mm a");
        put("D.M.YY. hh:mm A", "d.M.yy. hh:mm a");
        put("D-M-YYYY hh:mm A", "d-M-yyyy hh:mm a");
        put("D/M/YYYY hh:mm A", "d/M/yyyy hh:mm a");
        put("D.M.YYYY hh:mm A", "d.M.yyyy hh:mm a");
        put("D. M. YYYY. hh:mm A", "d. M. yyyy. hh:mm a");
        put("D. M. YYYY hh:mm A", "d. M. yyyy hh:mm a");
        put("D MMM, YYYY hh:mm A", "d MMM, yyyy hh:mm a");
        put("DD MMM, YYYY hh:mm A", "dd MMM, yyyy hh:mm a");
        put("D. MMMM YYYY hh:mm A", "d. MMMM yyyy hh:mm a");
        put("DD.MM.YYYY. hh:mm A", "dd.MM.yyyy. hh:mm a");
        put("DD.MM.YY. hh:mm A", "dd.MM.yy. hh:mm a");
        put("YYYY-MM-DD hh:mm A", "yyyy-MM-dd hh:mm a");
        put("YYYY/MM/DD hh:mm A", "yyyy/MM/dd hh:mm a");
        put("YYYY.MM.DD hh:mm A", "yyyy.MM.dd hh:mm a");
        put("YYYY MM DD hh:mm A", "yyyy MM dd hh:mm a");
        put("YY/MM/DD hh:mm A", "yy/MM/dd hh:mm a");
        put("YY-MM-DD hh:mm A", "yy-MM-dd hh:mm a");
        put("YY.M.D hh:mm A", "yy.M.d hh:mm a");
        put("YY-M-D hh:mm A", "yy-M-d hh:mm a");
        put("YY. M. D hh:mm A", "yy. M. d hh:mm a");
        put("YYYY/M/D hh:mm A", "yyyy/M/d hh:mm a");
        put("YYYY.MM.DD. hh:mm A", "yyyy.MM.dd. hh:mm a");
        put("YYYY. MM. DD hh:mm A", "yyyy. MM. dd hh:mm a");

        put("MM-DD-YYYY hh:mm A", "MM-dd-yyyy hh:mm a");
        put("MM/DD/YYYY hh:mm A", "MM/dd/yyyy hh:mm a");
        put("MM.DD.YYYY hh:mm A", "MM.dd.yyyy hh:mm a");
        put("MM DD YYYY hh:mm A", "MM dd yyyy hh:mm a");
        put("MM-DD-YY hh:mm A", "MM-dd-yy hh:mm a");
        put("MM/DD/YY hh:mm A", "MM/dd/yy hh:mm a");
        put("M/DD/YY hh:mm A", "M/dd/yy hh:mm a");
        put("MMM-DD-YYYY hh:mm A", "MMM-dd-yyyy hh:mm a");
        put("MMM DD, YYYY hh:mm A", "MMM dd, yyyy hh:mm a");
        put("MMM D, YYYY hh:mm A", "MMM d, yyyy hh:mm a");
        put("MMMM D, YYYY hh:mm A", "MMMM d, yyyy hh:mm a");
        put("YYYY.DD.MM hh:mm A", "yyyy.dd.MM hh:mm a");
        put("YY.D.M hh:mm A", "yy.d.M hh:mm a");

        put("DD-MM-YYYY HH:mm", "dd-MM-yyyy HH:mm");
        put("DD/MM/YYYY HH:mm", "dd/MM/yyyy HH:mm");
        put("DD.MM.YYYY HH:mm", "dd.MM.yyyy HH:mm");
        put("DD MM YYYY HH:mm", "dd MM yyyy HH:mm");
        put("DD-MM-YY HH:mm", "dd-MM-yy HH:mm");
        put("DD/MM/YY HH:mm", "dd/MM/yy HH:mm");
        put("DD.MM.YY HH:mm", "dd.MM.yy HH:mm");
        put("D.MM.YY HH:mm", "d.MM.yy HH:mm");
        put("D-M-YY HH:mm", "d-M-yy HH:mm");
        put("D/M/YY HH:mm", "d/M/yy HH:mm");
        put("D.M.YY HH:mm", "d.M.yy HH:mm");
        put("D.M.YY. HH:mm", "d.M.yy. HH:mm");
        put("D-M-YYYY HH:mm", "d-M-yyyy HH:mm");
        put("D/M/YYYY HH:mm", "d/M/yyyy HH:mm");
        put("D.M.YYYY HH:mm", "d.M.yyyy HH:mm");
        put("D. M. YYYY. HH:mm", "d. M. yyyy. HH:mm");
        put("D. M. YYYY HH:mm", "d. M. yyyy HH:mm");
        put("D MMM, YYYY HH:mm", "d MMM, yyyy HH:mm");
        put("DD MMM, YYYY HH:mm", "dd MMM, yyyy HH:mm");
        put("D. MMMM YYYY HH:mm", "d. MMMM yyyy HH:mm");
        put("DD.MM.YYYY. HH:mm", "dd.MM.yyyy. HH:mm");
        put("DD.MM.YY. HH:mm", "dd.MM.yy. HH:mm");
        put("YYYY-MM-DD HH:mm", "yyyy-MM-dd HH:mm");
        put("YYYY/MM/DD HH:mm", "yyyy/MM/dd HH:mm");
        put("YYYY.MM.DD HH:mm", "yyyy.MM.dd HH:mm");
        put("YYYY MM DD HH:mm", "yyyy MM dd HH:mm");
        put("YY/MM/DD HH:mm", "yy/MM/dd HH:mm");
        put("YY-MM-DD HH:mm", "yy-MM-dd HH:mm");
        put("YY.M.D HH:mm", "yy.M.d HH:mm");
        put("YY-M-D HH:mm", "yy-M-d HH:mm");
        put("YY. M. D HH:mm", "yy. M. d HH:mm");
        put("YYYY/M/D HH:mm", "yyyy/M/d HH:mm");
        put("YYYY.MM.DD. HH:mm", "yyyy.MM.dd. HH:mm");
        put("YYYY. MM. DD HH:mm", "yyyy. MM. dd HH:mm");

        put("MM-DD-YYYY HH:mm", "MM-dd-yyyy HH:mm");
        put("MM/DD/YYYY HH:mm", "MM/dd/yyyy HH:mm");
        put("MM.DD.YYYY HH:mm", "MM.dd.yyyy HH:mm");
        put("MM DD YYYY HH:mm", "MM dd yyyy HH:mm");
        put("MM-DD-YY HH:mm", "MM-dd-yy HH:mm");
        put("MM/DD/YY HH:mm", "MM/dd/yy HH:mm");
        put("M/DD/YY HH:mm", "M/dd/yy HH:mm");
        put("MMM-DD-YYYY HH:mm", "MMM-dd-yyyy HH:mm");
        put("MMM DD, YYYY HH:mm", "MMM dd, yyyy HH:mm");
        put("MMM D, YYYY HH:mm", "MMM d, yyyy HH:mm");
        put("MMMM D, YYYY HH:mm", "MMMM d, yyyy HH:mm");
        put("YYYY.DD.MM HH:mm", "yyyy.dd.MM HH:mm");
        put("YY.D.M HH:mm", "yy.d.M HH:mm");
    }};

    /**
     * Returns new_format with any six-letter "EEEEEE" run cut to "EEEE", for example "EEEEEE, dd
     * MMM" becomes "EEEE, dd MMM". An empty new_format returns old_format instead. A null
     * new_format throws inside the try, is logged, and also yields old_format.
     */
    private static String ConvertTOFSMDate(String new_format, String old_format) {
        try {
            if (new_format.contains("EEEEEE"))
                new_format = new_format.replace("EEEEEE", "EEEE");

            // The empty check runs after the replacement, and only an empty pattern falls back;
            // any other text is returned unchecked.
            if (!new_format.isEmpty()) {
                return new_format;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return old_format;
    }

    /**
     * Returns the date-time pattern to use for a server pattern key. The default is "dd MMM yyyy,
     * hh:mm a". In new-format mode the server string is used almost as-is: with the zone setting
     * on, " z" is added to both it and the default, so "dd/MM/yyyy HH:mm" becomes "dd/MM/yyyy
     * HH:mm z". In legacy mode the key is looked up in dateTimeFormat, and a miss keeps the
     * default with no " z". A null context or null server string in new mode throws, is logged,
     * and the default is returned.
     */
    public static String getTimeFormatFormat(String serverDateFormat, Context context) {
        String dateFormat = "dd MMM yyyy, hh:mm a";
        try {
            if (FieldUtil.isNewDateFormatEnable()) {
                SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                String userTimezone = pref.getString("USER_TIMEZONE", "");
                boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
                // The default gets the suffix too, so a fallback pattern still prints a zone name
                // when the zone setting is on.
                if (fsmUseTimeZone && !userTimezone.isEmpty()) {
                    dateFormat = dateFormat + " z";
                }
                // An empty server pattern leaves the default, which may already end in " z".
                if (!serverDateFormat.isEmpty()) {
                    if (fsmUseTimeZone && !userTimezone.isEmpty()) {
                        serverDateFormat = serverDateFormat + " z";
                    }
                    dateFormat = ConvertTOFSMDate(serverDateFormat, dateFormat);
                }
            } else {
                // HashMap.get on a null or unknown key returns null, so both cases keep the
                // default instead of throwing.
                if (dateTimeFormat.get(serverDateFormat) != null)
                    dateFormat = dateTimeFormat.get(serverDateFormat);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return dateFormat;
    }

    /**
     * Date-only counterpart of getTimeFormatFormat with default "dd MMM yyyy", using the same
     * zone-suffix rule in new mode and the dateFormat table in legacy mode. With the zone setting
     * on and an empty server string, the result is "dd MMM yyyy z".
     */
    public static String getOrgDateFormat(String serverDateFormat, Context context) {
        String dateFormat = "dd MMM yyyy";
        try {

            if (FieldUtil.isNewDateFormatEnable()) {
                SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                String userTimezone = pref.getString("USER_TIMEZONE", "");
                boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
                if (fsmUseTimeZone && !userTimezone.isEmpty()) {
                    dateFormat = dateFormat + " z";
                }
                if (!serverDateFormat.isEmpty()) {
                    if (fsmUseTimeZone && !userTimezone.isEmpty()) {
                        serverDateFormat = serverDateFormat + " z";
                    }
                    dateFormat = ConvertTOFSMDate(serverDateFormat, dateFormat);
                }
            } else {
                // The local variable dateFormat shadows the static table, so the class name is
                // needed to reach the map.
                if (Formatter.dateFormat.get(serverDateFormat) != null)
                    dateFormat = Formatter.dateFormat.get(serverDateFormat);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return dateFormat;
    }

    /**
     * Formats date with English month, day and AM/PM names whatever the device language. The
     * user's zone is applied only when ORG_TIMEZONE is true and USER_TIMEZONE is non-empty;
     * otherwise SimpleDateFormat uses the device default zone. Any failure, such as an invalid
     * pattern or a null date, returns "" and is not logged.
     */
    public static String formatDate(String formatter, Date date, Context context) {
        try {
            SimpleDateFormat formatter_obj = new SimpleDateFormat(formatter, Locale.ENGLISH);
            SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
            String userTimezone = pref.getString("USER_TIMEZONE", "");
            boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
            if (fsmUseTimeZone && !userTimezone.equalsIgnoreCase("")) {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
                // stored zone formats in GMT instead of failing.
                formatter_obj.setTimeZone(TimeZone.getTimeZone(userTimezone));
            }
            String formatted_date = formatter_obj.format(date);
            return formatted_date;
        } catch (Exception ex) {
            return "";
        }

    }

    /**
     * Same as formatDate, but month and day names come from the device configuration's locale, so
     * the text matches what parseDateLocale expects.
     */
    public static String formatDateLocale(String formatter, Date date, Context context) {
        try {
            SimpleDateFormat formatter_obj = new SimpleDateFormat(formatter, context.getResources().getConfiguration().locale);
            SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
            String userTimezone = pref.getString("USER_TIMEZONE", "");
            boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
            if (fsmUseTimeZone && !userTimezone.equalsIgnoreCase("")) {
                formatter_obj.setTimeZone(TimeZone.getTimeZone(userTimezone));
            }
            String formatted_date = formatter_obj.format(date);
            return formatted_date;
        } catch (Exception ex) {
            return "";
        }

    }

    /**
     * Parses source_date with an English-locale parser in the same zone that formatDate would use,
     * so text made by formatDate with the same pattern reads back to the same instant. A null or
     * empty source returns null before the context is touched. Only ParseException is caught,
     * logged and turned into null; an invalid pattern throws IllegalArgumentException from the
     * constructor, which sits outside the try. Parsing stays lenient, so an out-of-range day rolls
     * over instead of failing.
     */
    public static Date parseDate(String parser, String source_date, Context context) {
        if (source_date == null || source_date.isEmpty())
            return null;
        SimpleDateFormat parser_obj = new SimpleDateFormat(parser, Locale.ENGLISH);
        SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
        String userTimezone = pref.getString("USER_TIMEZONE", "");
        boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
        if (fsmUseTimeZone && !userTimezone.equalsIgnoreCase("")) {
            parser_obj.setTimeZone(TimeZone.getTimeZone(userTimezone));
        }
        try {
            Date parsed_date = parser_obj.parse(source_date);
            return parsed_date;
        } catch (ParseException e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    /**
     * Locale-aware twin of parseDate for text produced by formatDateLocale, with the same null,
     * empty and exception behaviour.
     */
    public static Date parseDateLocale(String parser, String source_date, Context context) {
        if (source_date == null || source_date.isEmpty())
            return null;
        SimpleDateFormat parser_obj = new SimpleDateFormat(parser, context.getResources().getConfiguration().locale);
        SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
        String userTimezone = pref.getString("USER_TIMEZONE", "");
        boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
        if (fsmUseTimeZone && !userTimezone.equalsIgnoreCase("")) {
            parser_obj.setTimeZone(TimeZone.getTimeZone(userTimezone));
        }
        try {
            Date parsed_date = parser_obj.parse(source_date);
            return parsed_date;
        } catch (ParseException e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    /**
     * Formats value with exactly decimalVal fraction digits, because the minimum and maximum are
     * set to the same number, grouping every three integer digits. DecimalFormat's default
     * HALF_EVEN rounding means 0.125 with 2 digits gives "0.12", and 1234.5 with 2 gives
     * "1,234.50" where the default locale uses comma grouping. Separators follow the default
     * locale. A null value is not guarded and throws.
     */
    public static String roundOffString(Double value, int decimalVal) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(decimalVal);
        df.setMinimumFractionDigits(decimalVal);
        df.setGroupingSize(3);
        return df.format(value);
    }

    /**
     * Returns the value under fieldName as text, or defaultValue when options is null, the key is
     * missing, or the value prints as an empty string or as "null" in any letter case. JSON null
     * counts too, because opt returns JSONObject.NULL, whose toString is "null". For example,
     * {"a":5} gives "5", while {"a":"NULL"} gives the default. A nested object or array is
     * returned as its JSON text.
     */
    public static String getJsonString(JSONObject options, String fieldName, String defaultValue) {
        try {
            if (options != null && options.has(fieldName)) {
                Object optValue = options.opt(fieldName);
                if (optValue != null && !optValue.toString().equalsIgnoreCase("null") && !optValue.toString().isEmpty())
                    return optValue.toString();
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return defaultValue;
    }

    /**
     * Like getJsonString but returns the raw value (Integer, JSONArray and so on) instead of its
     * text. Here the "null" test is case-sensitive, so the string "NULL" is returned as a value,
     * while JSON null and "null" still give defaultValue.
     */
    public static Object getJsonValue(JSONObject options, String fieldName, String defaultValue) {
        try {
            if (options != null && options.has(fieldName)) {
                Object optValue = options.opt(fieldName);
                if (optValue != null && !optValue.toString().equals("null") && !optValue.toString().isEmpty())
                    return optValue;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return defaultValue;
    }


    /**
     * Same rules as getJsonString, with case-insensitive "null" rejection, but returns the raw
     * value and accepts a default of any type.
     */
    public static Object getFieldValue(JSONObject options, String fieldName, Object defaultValue) {
        try {
            if (options != null && options.has(fieldName)) {
                Object optValue = options.opt(fieldName);
                if (optValue != null && !optValue.toString().equalsIgnoreCase("null") && !optValue.toString().isEmpty())
                    return optValue;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return defaultValue;
    }

    /**
     * Reports whether date parses with format in the default locale. Non-lenient parsing rejects
     * impossible values, so "31/02/2020" with "dd/MM/yyyy" returns false instead of rolling into
     * March. DateFormat.parse(String) only needs a matching prefix, so trailing text after a valid
     * date still returns true. Only ParseException is caught; a null date or an invalid pattern
     * throws to the caller.
     */
    public static Boolean isValidDate(String date, String format) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setLenient(false);
            sdf.parse(date);

        } catch (ParseException parseEx) {
            ErrorResponse.printErrorResponse(parseEx);
            return false;
        }
        return true;
    }

    /**
     * Renders date as "yyyy-MM-dd'T'HH:mm:ss" followed by a signed "+hh:mm" UTC offset, for
     * example "...T14:00:00+05:30". When ORG_TIMEZONE is true the stored zone is used even if
     * USER_TIMEZONE is empty, which getTimeZone resolves to GMT. Otherwise the device default zone
     * is used for both the digits and the offset, so the two always agree. A null date returns ""
     * without reading preferences.
     */
    public static String getDateTimeString(Date date, Context context) {
        if (date != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                String userTimezone = pref.getString("USER_TIMEZONE", "");
                boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
                TimeZone defaultTimeZone;
                if (fsmUseTimeZone) {
                    defaultTimeZone = TimeZone.getTimeZone(userTimezone);
                    simpleDateFormat.setTimeZone(defaultTimeZone);
                } else {
                    defaultTimeZone = TimeZone.getDefault();
                }
                // UTC offset of the zone at the given date, appended as +hh:mm / -hh:mm
                int timeInMillis = defaultTimeZone.getOffset(date.getTime());
                // Worked example: +05:30 is 19,800,000 ms, so 19,800,000 / 3,600,000 = 5 hours,
                // and 19,800,000 / 60,000 = 330, with 330 % 60 = 30 minutes. For -03:30
                // (-12,600,000 ms) the divisions give -3 and -210 % 60 = -30, and abs turns them
                // into "03:30".
                int hh = Math.abs(timeInMillis / (60 * 60 * 1000));
                int mm = Math.abs(timeInMillis / (60 * 1000) % 60);
                String time = String.format(Locale.ENGLISH,"%02d:%02d", hh, mm);
                // The sign comes from the raw offset because both parts were made positive; a zero
                // offset prints as "+00:00".
                time = (timeInMillis < 0 ? '-' : '+') + time;
                // getOffset is taken at this date's instant, so daylight-saving time is reflected
                // in the suffix.
                String dateTime = simpleDateFormat.format(date) + time;
                return dateTime;
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
                return "";
            }
        }

        return "";
    }

    /**
     * Renders date as "yyyy-MM-dd" in the stored zone when ORG_TIMEZONE is true, or in the device
     * zone otherwise. As in getDateTimeString, an empty USER_TIMEZONE is not checked here and
     * resolves to GMT. A null date returns "".
     */
    public static String getDateString(Date date, Context context) {
        if (date != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SharedPreferences pref = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
                String userTimezone = pref.getString("USER_TIMEZONE", "");
                boolean fsmUseTimeZone = pref.getBoolean("ORG_TIMEZONE", false);
                TimeZone defaultTimeZone;
                if (fsmUseTimeZone) {
                    defaultTimeZone = TimeZone.getTimeZone(userTimezone);
                    simpleDateFormat.setTimeZone(defaultTimeZone);
                }
                String dateTime = simpleDateFormat.format(date);
                return dateTime;
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
                return "";
            }
        }

        return "";
    }


    /**
     * Builds a JSON object with "minDate" and "maxDate" strings for a named range, formatted with
     * getDateString when type is "date" or getDateTimeString when it is "datetime"
     * (case-insensitive). "No Range", a null optionRange (caught) or any other type gives an empty
     * object. A range name not matched below leaves both bounds null, which renders as "". The
     * bounds keep the current time of day, so a datetime minimum is "now", not midnight. field is
     * read only for "Custom Range".
     */
    public static JSONObject getMinMax(String optionRange, String type, JSONObject field, Context context) {
        JSONObject minMax = new JSONObject();
        try {

            if (!optionRange.equalsIgnoreCase("No Range")) {
                Date minDate = null;
                Date maxDate = null;

                if (optionRange.equalsIgnoreCase("Today")) {
                    minDate = new Date();
                    maxDate = new Date();
                } else if (optionRange.equalsIgnoreCase("Yesterday")) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, -1);
                    minDate = date.getTime();
                    maxDate = date.getTime();
                } else if (optionRange.equalsIgnoreCase("Tomorrow")) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.DAY_OF_YEAR, 1);
                    minDate = date.getTime();
                    maxDate = date.getTime();
                } else if (optionRange.equalsIgnoreCase("Current Month")) {
                    Calendar firstDayOfMonth = Calendar.getInstance();
                    firstDayOfMonth.set(Calendar.DATE, firstDayOfMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
                    minDate = firstDayOfMonth.getTime();
                    Calendar lastDayOfMonth = Calendar.getInstance();
                    lastDayOfMonth.set(Calendar.DATE, lastDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                    maxDate = lastDayOfMonth.getTime();
                } else if (optionRange.equalsIgnoreCase("Current week")) {
                    Calendar firstDayOfWeek = Calendar.getInstance();
                    // The actual minimum and maximum of DAY_OF_WEEK are 1 and 7, which are
                    // Calendar.SUNDAY and Calendar.SATURDAY, so the bounds are the Sunday and
                    // Saturday of the week the Calendar resolves.
                    firstDayOfWeek.set(Calendar.DAY_OF_WEEK, firstDayOfWeek.getActualMinimum(Calendar.DAY_OF_WEEK));
                    minDate = firstDayOfWeek.getTime();
                    Calendar lastDayOfWeek = Calendar.getInstance();
                    lastDayOfWeek.set(Calendar.DAY_OF_WEEK, lastDayOfWeek.getActualMaximum(Calendar.DAY_OF_WEEK));
                    maxDate = lastDayOfWeek.getTime();
                } else if (optionRange.equalsIgnoreCase("Last 7 Days")) {
                    Calendar last6Days = Calendar.getInstance();
                    // Subtracts 6, not 7, so today counts as one of the seven days; the same
                    // one-less offset gives 29, 59, 89 and 119 for the longer ranges below.
                    last6Days.add(Calendar.DAY_OF_YEAR, -6);
                    minDate = last6Days.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 30 Days")) {
                    Calendar last30Days = Calendar.getInstance();
                    last30Days.add(Calendar.DAY_OF_YEAR, -29);
                    minDate = last30Days.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 60 Days")) {
                    Calendar last30Days = Calendar.getInstance();
                    last30Days.add(Calendar.DAY_OF_YEAR, -59);
                    minDate = last30Days.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 90 Days")) {
                    Calendar last30Days = Calendar.getInstance();
                    last30Days.add(Calendar.DAY_OF_YEAR, -89);
                    minDate = last30Days.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 120 Days")) {
                    Calendar last30Days = Calendar.getInstance();
                    last30Days.add(Calendar.DAY_OF_YEAR, -119);
                    minDate = last30Days.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 6 months")) {
                    Calendar last6months = Calendar.getInstance();
                    // Month arithmetic clamps the day, so six months back from the 31st lands on
                    // the last valid day of that month.
                    last6months.add(Calendar.MONTH, -6);
                    minDate = last6months.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last 12 months")) {
                    Calendar last12months = Calendar.getInstance();
                    last12months.add(Calendar.MONTH, -12);
                    minDate = last12months.getTime();
                    maxDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Last Month")) {
                    Calendar date = Calendar.getInstance();
                    // The month shift comes before setting the day, so getActualMaximum measures
                    // the target month. On the 31st, add(MONTH, -1) first clamps the day into the
                    // previous month, then DATE 1 and the month's maximum, such as 30, give the
                    // bounds.
                    date.add(Calendar.MONTH, -1);
                    date.set(Calendar.DATE, 1);
                    minDate = date.getTime();
                    date.set(Calendar.DATE, date.getActualMaximum(Calendar.DAY_OF_MONTH));
                    maxDate = date.getTime();

                } else if (optionRange.equalsIgnoreCase("Next Month")) {
                    Calendar date = Calendar.getInstance();
                    date.add(Calendar.MONTH, 1);
                    date.set(Calendar.DATE, 1);
                    minDate = date.getTime();
                    date.set(Calendar.DATE, date.getActualMaximum(Calendar.DAY_OF_MONTH));
                    maxDate = date.getTime();

                } else if (optionRange.equalsIgnoreCase("Last week")) {
                    Calendar firstDayOfWeek = Calendar.getInstance();
                    firstDayOfWeek.add(Calendar.WEEK_OF_YEAR, -1);
                    firstDayOfWeek.set(Calendar.DAY_OF_WEEK, firstDayOfWeek.getActualMinimum(Calendar.DAY_OF_WEEK));
                    minDate = firstDayOfWeek.getTime();
                    // The same Calendar is reused: the minimum is read before the day is moved,
                    // and then the field is set to the week's last day for the maximum.
                    firstDayOfWeek.set(Calendar.DAY_OF_WEEK, firstDayOfWeek.getActualMaximum(Calendar.DAY_OF_WEEK));
                    maxDate = firstDayOfWeek.getTime();

                } else if (optionRange.equalsIgnoreCase("Next week")) {
                    Calendar firstDayOfWeek = Calendar.getInstance();
                    firstDayOfWeek.add(Calendar.WEEK_OF_YEAR, 1);
                    firstDayOfWeek.set(Calendar.DAY_OF_WEEK, firstDayOfWeek.getActualMinimum(Calendar.DAY_OF_WEEK));
                    minDate = firstDayOfWeek.getTime();
                    firstDayOfWeek.set(Calendar.DAY_OF_WEEK, firstDayOfWeek.getActualMaximum(Calendar.DAY_OF_WEEK));
                    maxDate = firstDayOfWeek.getTime();

                } else if (optionRange.equalsIgnoreCase("Next 7 Days")) {
                    Calendar next6Days = Calendar.getInstance();
                    // Mirror of the past ranges: today through today plus 6, that is seven days
                    // including today.
                    next6Days.add(Calendar.DAY_OF_YEAR, 6);
                    maxDate = next6Days.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 30 Days")) {
                    Calendar next30Days = Calendar.getInstance();
                    next30Days.add(Calendar.DAY_OF_YEAR, 29);
                    maxDate = next30Days.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 60 Days")) {
                    Calendar next30Days = Calendar.getInstance();
                    next30Days.add(Calendar.DAY_OF_YEAR, 59);
                    maxDate = next30Days.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 90 Days")) {
                    Calendar next30Days = Calendar.getInstance();
                    next30Days.add(Calendar.DAY_OF_YEAR, 89);
                    maxDate = next30Days.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 120 Days")) {
                    Calendar next30Days = Calendar.getInstance();
                    next30Days.add(Calendar.DAY_OF_YEAR, 119);
                    maxDate = next30Days.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 6 months")) {
                    Calendar next6months = Calendar.getInstance();
                    next6months.add(Calendar.MONTH, 6);
                    maxDate = next6months.getTime();
                    minDate = new Date();

                } else if (optionRange.equalsIgnoreCase("Next 12 months")) {
                    Calendar next12months = Calendar.getInstance();
                    next12months.add(Calendar.MONTH, 12);
                    maxDate = next12months.getTime();
                    minDate = new Date();
                } else if (optionRange.equalsIgnoreCase("Custom Range")) {
                    // Custom bounds are parsed with an RFC 822 offset ("Z" expects text such as
                    // "+0530"). A missing key or unparsable text leaves that bound null, which
                    // renders as "".
                    if (field.has("fsm_min_date"))
                        minDate = Formatter.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", field.getString("fsm_min_date"), context);
                    if (field.has("fsm_max_date"))
                        maxDate = Formatter.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", field.getString("fsm_max_date"), context);
                } else if (optionRange.equalsIgnoreCase("Future days only")) {
                    // Only a lower bound is set, so maxDate renders as "".
                    minDate = new Date();
                }
                // For a date-only field the time of day in each bound is dropped by
                // getDateString's "yyyy-MM-dd" pattern.
                if (type.equalsIgnoreCase("date")) {
                    minMax.put("minDate", getDateString(minDate, context));
                    minMax.put("maxDate", getDateString(maxDate, context));
                } else if (type.equalsIgnoreCase("datetime")) {
                    minMax.put("minDate", getDateTimeString(minDate, context));
                    minMax.put("maxDate", getDateTimeString(maxDate, context));
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return minMax;

    }
}
