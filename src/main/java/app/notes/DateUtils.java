package app.notes;

import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility class for date and time operations.
 * <p>Features:</p>
 * <ul>
 * <li>Formatting and parsing of date-time strings.</li>
 * <li>Resolves the date/time patterns configured by the user in settings.</li>
 * <li>Handles timezone management</li>
 * </ul>
 */

public class DateUtils {

    /**
     * The date-time format used by the server, formatted as {@code yyyy-MM-dd'T'HH:mm:ssXXX}: the
     * offset has its colon ("+05:30"), as the server writes it; Z would read only "+0530" outside
     * Android's own date formats.
     */
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * An ISO 8601 date-time format pattern.
     * <p>{@code yyyy-MM-dd'T'HH:mm:ssXXX}</p>
     */
    public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * The date format used by the server, formatted as {@code yyyy-MM-dd}.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * A map to convert configured date-time format strings to {@link java.text.SimpleDateFormat} patterns.
     * <p>Key: The configured date and time format joined by a space (e.g., "dd MMM yy, h:mm a").</p>
     * <p>Value: The equivalent {@link java.text.SimpleDateFormat} pattern (e.g., "dd MMM yyyy, hh:mm a").</p>
     */


    public static final HashMap<String,String> DATE_TIME_PATTERN_MAP = new HashMap<String,String>()
    {{

        // Keys are a date format, one space, then a time format, exactly as getDateTimePattern
        // joins them. A key that differs by any character is never matched. This map is read only
        // when the cache flag is off. Values go straight to SimpleDateFormat, so they must be
        // valid patterns.
        put("dd MMM yy, h:mm a", "dd MMM yyyy, hh:mm a");
        put("MM-dd-yyyy HH:mm:ss", "MM-dd-yyyy HH:mm:ss");
        put("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        put("dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
        put("dd MMMM, yy HH:mm a", "dd MMM, yy hh:mm a");
        put("MMMM dd yyyy, h:mm:ss a", "MMM dd yyyy, h:mm:ss a");

        // 12hr time
        put("dd/MM/yyyy h:mm a", "dd/MM/yyyy h:mm a");
        put("dd-MM-yyyy hh:mm a", "dd-MM-yyyy hh:mm a");
        put("dd/MM/yyyy hh:mm a", "dd/MM/yyyy hh:mm a");
        put("dd.MM.yyyy hh:mm a", "dd.MM.yyyy hh:mm a");
        put("dd MM yyyy hh:mm a", "dd MM yyyy hh:mm a");
        put("dd-MM-yy hh:mm a", "dd-MM-yy hh:mm a");
        put("dd/MM/yy hh:mm a", "dd/MM/yy hh:mm a");
        put("dd.MM.yy hh:mm a", "dd.MM.yy hh:mm a");
        put("d.MM.yy hh:mm a", "d.MM.yy hh:mm a");
        put("d-M-yy hh:mm a", "d-M-yy hh:mm a");
        put("d/M/yy hh:mm a", "d/M/yy hh:mm a");
        put("d.M.yy hh:mm a", "d.M.yy hh:mm a");
        put("d.M.yy. hh:mm a", "d.M.yy. hh:mm a");
        put("d-M-yyyy hh:mm a", "d-M-yyyy hh:mm a");
        put("d/M/yyyy hh:mm a", "d/M/yyyy hh:mm a");
        put("d.M.yyyy hh:mm a", "d.M.yyyy hh:mm a");
        put("d. M. yyyy. hh:mm a", "d. M. yyyy. hh:mm a");
        put("d. M. yyyy hh:mm a", "d. M. yyyy hh:mm a");
        put("d MMM, yyyy hh:mm a", "d MMM, yyyy hh:mm a");
        put("dd MMM, yyyy hh:mm a", "dd MMM, yyyy hh:mm a");
        put("d. MMMM yyyy hh:mm a", "d. MMMM yyyy hh:mm a");
        put("dd.MM.yyyy. hh:mm a", "dd.MM.yyyy. hh:mm a");
        put("dd.MM.yy. hh:mm a", "dd.MM.yy. hh:mm a");
        put("yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
        put("yyyy/MM/dd hh:mm a", "yyyy/MM/dd hh:mm a");
        put("yyyy.MM.dd hh:mm a", "yyyy.MM.dd hh:mm a");
        put("yyyy MM dd hh:mm a", "yyyy MM dd hh:mm a");
        put("yy/MM/dd hh:mm a", "yy/MM/dd hh:mm a");
        put("yy-MM-dd hh:mm a", "yy-MM-dd hh:mm a");
        put("yy.M.d hh:mm a", "yy.M.d hh:mm a");
        put("yy-M-d hh:mm a", "yy-M-d hh:mm a");
        put("yy. M. d hh:mm a", "yy. M. d hh:mm a");
        put("yyyy/M/d hh:mm a", "yyyy/M/d hh:mm a");
        put("yyyy.MM.dd. hh:mm a", "yyyy.MM.dd. hh:mm a");
        put("yyyy. MM. dd hh:mm a", "yyyy. MM. dd hh:mm a");
        put("MM-dd-yyyy hh:mm a", "MM-dd-yyyy hh:mm a");
        put("MM/dd/yyyy hh:mm a", "MM/dd/yyyy hh:mm a");
        put("MM.dd.yyyy hh:mm a", "MM.dd.yyyy hh:mm a");
        put("MM dd yyyy hh:mm a", "MM dd yyyy hh:mm a");
        put("MM-dd-yy hh:mm a", "MM-dd-yy hh:mm a");
        put("MM/dd/yy hh:mm a", "MM/dd/yy hh:mm a");
        put("M/dd/yy hh:mm a", "M/dd/yy hh:mm a");
        put("MMM-dd-yyyy hh:mm a", "MMM-dd-yyyy hh:mm a");
        put("MMM dd, yyyy hh:mm a", "MMM dd, yyyy hh:mm a");
        put("MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a");
        put("MMMM d, yyyy hh:mm a", "MMMM d, yyyy hh:mm a");
        put("yyyy.dd.MM hh:mm a", "yyyy.dd.MM hh:mm a");
        put("yy.d.M hh:mm a", "yy.d.M hh:mm a");
        put("EEE, MMMM dd, yyyy hh:mm a", "EEE, MMMM dd, yyyy hh:mm a");
        put("EEEEEE, MMMM dd, yyyy hh:mm a", "EEEEEE, MMMM dd, yyyy hh:mm a");



        // 24hr time
        put("dd-MM-yyyy HH:mm", "dd-MM-yyyy HH:mm");
        put("dd/MM/yyyy HH:mm", "dd/MM/yyyy HH:mm");
        put("dd.MM.yyyy HH:mm", "dd.MM.yyyy HH:mm");
        put("dd MM yyyy HH:mm", "dd MM yyyy HH:mm");
        put("dd-MM-yy HH:mm", "dd-MM-yy HH:mm");
        put("dd/MM/yy HH:mm", "dd/MM/yy HH:mm");
        put("dd.MM.yy HH:mm", "dd.MM.yy HH:mm");
        put("d.MM.yy HH:mm", "d.MM.yy HH:mm");
        put("d-M-yy HH:mm", "d-M-yy HH:mm");
        put("d/M/yy HH:mm", "d/M/yy HH:mm");
        put("d.M.yy HH:mm", "d.M.yy HH:mm");
        put("d.M.yy. HH:mm", "d.M.yy. HH:mm");
        put("d-M-yyyy HH:mm", "d-M-yyyy HH:mm");
        put("d/M/yyyy HH:mm", "d/M/yyyy HH:mm");
        put("d.M.yyyy HH:mm", "d.M.yyyy HH:mm");
        put("d. M. yyyy. HH:mm", "d. M. yyyy. HH:mm");
        put("d. M. yyyy HH:mm", "d. M. yyyy HH:mm");
        put("d MMM, yyyy HH:mm", "d MMM, yyyy HH:mm");
        put("dd MMM, yyyy HH:mm", "dd MMM, yyyy HH:mm");
        put("d. MMMM yyyy HH:mm", "d. MMMM yyyy HH:mm");
        put("dd.MM.yyyy. HH:mm", "dd.MM.yyyy. HH:mm");
        put("dd.MM.yy. HH:mm", "dd.MM.yy. HH:mm");
        put("yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
        put("yyyy/MM/dd HH:mm", "yyyy/MM/dd HH:mm");
        put("yyyy.MM.dd HH:mm", "yyyy.MM.dd HH:mm");
        put("yyyy MM dd HH:mm", "yyyy MM dd HH:mm");
        put("yy/MM/dd HH:mm", "yy/MM/dd HH:mm");
        put("yy-MM-dd HH:mm", "yy-MM-dd HH:mm");
        put("yy.M.d HH:mm", "yy.M.d HH:mm");
        put("yy-M-d HH:mm", "yy-M-d HH:mm");
        put("yy. M. d HH:mm", "yy. M. d HH:mm");
        put("yyyy/M/d HH:mm", "yyyy/M/d HH:mm");
        put("yyyy.MM.dd. HH:mm", "yyyy.MM.dd. HH:mm");
        put("yyyy. MM. dd HH:mm", "yyyy. MM. dd HH:mm");
        put("MM-dd-yyyy HH:mm", "MM-dd-yyyy HH:mm");
        put("MM/dd/yyyy HH:mm", "MM/dd/yyyy HH:mm");
        put("MM.dd.yyyy HH:mm", "MM.dd.yyyy HH:mm");
        put("MM dd yyyy HH:mm", "MM dd yyyy HH:mm");
        put("MM-dd-yy HH:mm", "MM-dd-yy HH:mm");
        put("MM/dd/yy HH:mm", "MM/dd/yy HH:mm");
        put("M/dd/yy HH:mm", "M/dd/yy HH:mm");
        put("MMM-dd-yyyy HH:mm", "MMM-dd-yyyy HH:mm");
        put("MMM dd, yyyy HH:mm", "MMM dd, yyyy HH:mm");
        put("MMM d, yyyy HH:mm", "MMM d, yyyy HH:mm");
        put("MMMM d, yyyy HH:mm", "MMMM d, yyyy HH:mm");
        put("yyyy.dd.MM HH:mm", "yyyy.dd.MM HH:mm");
        put("yy.d.M HH:mm", "yy.d.M HH:mm");
        put("EEE, MMMM dd, yyyy HH:mm", "EEE, MMMM dd, yyyy HH:mm");
        put("EEEEEE, MMMM dd, yyyy HH:mm", "EEEEEE, MMMM dd, yyyy HH:mm");

    }};


    /**
     * A map to convert configured date format strings to {@link java.text.SimpleDateFormat} patterns.
     * <p>Key: The configured date format (e.g., "dd MMM yy").</p>
     * <p>Value: The equivalent {@link java.text.SimpleDateFormat} pattern (e.g., "dd MMM yyyy").</p>
     */


    public static final HashMap<String,String> DATE_PATTERN_MAP = new HashMap<String,String>()
    {{
        // getDatePattern and getUserDatePattern read this map only when the cache flag is off.
        // Formats not listed fall back to "dd MMM yyyy".
        put("MMM dd yy", "MMM dd yy");
        put("dd MMMM", "dd MMM");
        put("MMMM dd yyyy", "MMM dd yyyy");
        put("dd MMM yy", "dd MMM yyyy");
        put("dd-MM-yyyy", "dd-MM-yyyy");
        put("dd/MM/yyyy", "dd/MM/yyyy");
        put("dd.MM.yyyy", "dd.MM.yyyy");
        put("dd MM yyyy", "dd MM yyyy");
        put("dd-MM-yy", "dd-MM-yy");
        put("dd/MM/yy", "dd/MM/yy");
        put("dd.MM.yy", "dd.MM.yy");
        put("d.MM.yy", "d.MM.yy");
        put("d-M-yy", "d-M-yy");
        put("d/M/yy", "d/M/yy");
        put("d.M.yy", "d.M.yy");
        put("d.M.yy.", "d.M.yy.");
        put("d-M-yyyy", "d-M-yyyy");
        put("d/M/yyyy", "d/M/yyyy");
        put("d.M.yyyy", "d.M.yyyy");
        put("d. M. yyyy.", "d. M. yyyy.");
        put("d. M. yyyy", "d. M. yyyy");
        put("d MMM, yyyy", "d MMM, yyyy");
        put("dd MMM, yyyy", "dd MMM, yyyy");
        put("d. MMMM yyyy", "d. MMMM yyyy");
        put("dd.MM.yyyy.", "dd.MM.yyyy.");
        put("dd.MM.yy.", "dd.MM.yy.");
        put("yyyy-MM-dd", "yyyy-MM-dd");
        put("yyyy/MM/dd", "yyyy/MM/dd");
        put("yyyy.MM.dd", "yyyy.MM.dd");
        put("yyyy MM dd", "yyyy MM dd");
        put("yy/MM/dd", "yy/MM/dd");
        put("yy-MM-dd", "yy-MM-dd");
        put("yy.M.d", "yy.M.d");
        put("yy-M-d", "yy-M-d");
        put("yy. M. d", "yy. M. d");
        put("yyyy/M/d", "yyyy/M/d");
        put("yyyy.MM.dd.", "yyyy.MM.dd.");
        put("yyyy. MM. dd", "yyyy. MM. dd");
        put("MM-dd-yyyy", "MM-dd-yyyy");
        put("MM/dd/yyyy", "MM/dd/yyyy");
        put("MM.dd.yyyy", "MM.dd.yyyy");
        put("MM dd yyyy", "MM dd yyyy");
        put("MM-dd-yy", "MM-dd-yy");
        put("MM/dd/yy", "MM/dd/yy");
        put("M/dd/yy", "M/dd/yy");
        put("MMM-dd-yyyy", "MMM-dd-yyyy");
        put("MMM dd, yyyy", "MMM dd, yyyy");
        put("MMM d, yyyy", "MMM d, yyyy");
        put("MMMM d, yyyy", "MMMM d, yyyy");
        put("yyyy.dd.MM", "yyyy.dd.MM");
        put("yy.d.M", "yy.d.M");
        put("EEE, MMMM dd, yyyy", "EEE, MMMM dd, yyyy");
        put("EEEEEE, MMMM dd, yyyy", "EEEEEE, MMMM dd, yyyy");

    }};


    /**
     * A map to convert configured time format strings to {@link java.text.SimpleDateFormat} patterns.
     * <p>Key: The configured time format (e.g., "hh:mm A").</p>
     * <p>Value: The equivalent {@link java.text.SimpleDateFormat} pattern (e.g., "hh:mm a").</p>
     */


    public static final HashMap<String,String> TIME_PATTERN_MAP = new HashMap<String,String>()
    {{
        // The stored "hh:mm A" uses 'A', which SimpleDateFormat rejects as a pattern letter. The
        // value uses 'a' for the AM/PM marker.
        put("HH:mm", "HH:mm");
        put("hh:mm A", "hh:mm a");

    }};


    /**
     * Sets a date's time to the earliest moment of the day (00:00:00) and formats it with its timezone offset.
     *
     * @param date The {@link Date} object to adjust.
     * @return The start of the day as a date-time string with offset, or null if the date is null.
     */
    public static String formatStartOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The calendar is in the device default zone, so this is midnight there. It is printed in
        // the user zone when ORG_TIMEZONE is on. Milliseconds are not cleared, but the output
        // pattern has no millisecond field.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return formatDateTimeWithOffset(calendar.getTime());
    }

    /**
     * Applies the user's timezone to the given format when the organization timezone is enabled.
     */

    public static SimpleDateFormat applyUserTimeZone(SimpleDateFormat orgDateFormater)
    {
        String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
        if(Pref.getBoolean("ORG_TIMEZONE", false))
        {
            // This sets the zone even when no id is stored. TimeZone.getTimeZone maps an empty or
            // unknown id to GMT. The same formatter instance is changed and returned.
            orgDateFormater.setTimeZone(TimeZone.getTimeZone(userTimeZoneID));
        }
        return orgDateFormater;
    }

    /**
     * Normalizes a date pattern string for use with {@link SimpleDateFormat}.
     * <p>Replaces the "EEEEEE" day-of-week pattern with "EEEE" and returns the fallback
     * pattern if the provided string is null or empty.</p>
     *
     * @param datePattern The date format string from the preferences.
     * @param Validpattern A valid {@link SimpleDateFormat} pattern to use as a fallback.
     * @return The normalized and compatible date pattern.
     */
    public static String normalizeDatePattern(String datePattern,String Validpattern){
        try{
            // A null pattern throws here and is caught, so null acts like empty: it is logged and
            // the fallback returned. Four or more E letters already mean the full day name, so the
            // rewrite keeps that form.
            if (datePattern.contains("EEEEEE"))
                datePattern = datePattern.replace("EEEEEE", "EEEE");
            // Only an empty string falls back; blank or invalid patterns are returned as they are.
            return datePattern.isEmpty() ? Validpattern : datePattern;
        }
        catch (Exception ex)
        {
            ZennonixTracker.logThrowable(ex);
            return Validpattern;
        }
    }

    /**
     * Normalizes a datetime pattern string for use with {@link SimpleDateFormat}.
     * <p>Replaces "EEEEEE" with "EEEE" and falls back to a default format if necessary.</p>
     *
     * @param dateTimePattern The datetime format string from the preferences.
     * @param ValidPattern   A valid {@link SimpleDateFormat} pattern to use as a fallback.
     * @return The normalized and compatible datetime pattern.
     */

    public static String normalizeDateTimePattern(String dateTimePattern,String ValidPattern){
        try{
            // Same null, empty and rewrite rules as normalizeDatePattern.
            if (dateTimePattern.contains("EEEEEE"))
                dateTimePattern = dateTimePattern.replace("EEEEEE", "EEEE");
            return dateTimePattern.isEmpty() ? ValidPattern : dateTimePattern; // fallback
        }
        catch (Exception ex)
        {
            ZennonixTracker.logThrowable(ex);
            return ValidPattern;
        }
    }

    /**
     * Parses a server date-time string in the user's timezone and formats it again
     * in the stored organization timezone.
     *
     * @param serverBaseDate The date-time string from the server in {@code yyyy-MM-dd'T'HH:mm:ssXXX} format.
     * @return The reformatted date-time string, or an empty string on failure.
     */
    public static String convertToUserTimeZone(String serverBaseDate)
    {
        if (serverBaseDate == null || serverBaseDate.isEmpty()) {
            return "";
        }
        try
        {
            Date serverBaseDateWithoutOffset = parseDate(DateUtils.SERVER_DATE_TIME_FORMAT,serverBaseDate) ;
            String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            String orgTimeZone = Pref.getString("Org Zone time","test");

            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(userTimeZoneID));
            if (serverBaseDateWithoutOffset != null) {
                calendar.setTime(serverBaseDateWithoutOffset);
            }
            SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT);
            sdf.setTimeZone(TimeZone.getTimeZone(orgTimeZone));

            // The calendar's zone does not change the instant it holds, so the printed time and
            // offset depend only on sdf's zone.
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return "";
        }
    }

    /**
     * Calculates the number of calendar days between two date-time strings.
     *
     * @param startDateStr The start date-time string in {@code yyyy-MM-dd'T'HH:mm:ssXXX} format.
     * @param endDateStr   The end date-time string in the same format.
     * @return The number of days between the two dates, inclusive.
     */
    public static int countDaysBetween(String startDateStr, String endDateStr) {

        final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern(SERVER_DATE_TIME_FORMAT);
        // LocalDateTime keeps only the written wall-clock fields and drops the parsed offset, so
        // strings with different offsets are compared by their written times, not as instants.
        // Null or unparseable input throws to the caller, since nothing here catches it.
        LocalDateTime start = LocalDateTime.parse(startDateStr, FORMATTER);
        LocalDateTime end = LocalDateTime.parse(endDateStr, FORMATTER);

        int totalDays = 0;
        // Start from start date at 00:01:00
        start = start.withHour(0).withMinute(1).withSecond(0);

        // Each pass counts one calendar day whose 00:01 is not after the end, so the end day
        // counts only if the end time is 00:01 or later. Example: start on day 1 at 15:00 and end
        // on day 3 at 00:00:30 gives 2; an end on day 3 at 09:00 gives 3. An end date before the
        // start date gives 0.
        while (!start.isAfter(end)) {
            totalDays++;
            start = start.plusDays(1);
        }
        return totalDays;
    }

    /**
     * Formats a {@link Date} object into a string using a specified pattern and an English locale.
     *
     * @param datePattern The {@link SimpleDateFormat} pattern to apply.
     * @param date        The {@link Date} object to format.
     * @return The formatted date string.
     */
    public static String formatDate(String datePattern,Date date){

        // English month and day names, device default zone. A null date throws to the caller.
        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        return  format.format(date);
    }

    /**
     * Formats a server date-time string into the user's preferred format.
     * <p>This method parses the string using the device's locale and then formats it using the user's
     * preferred date-time pattern.</p>
     *
     * @param dateTime The date-time string from the server.
     * @return The formatted date-time string.
     */
    public static String formatDateTime(String dateTime)
    {
        if (dateTime == null || dateTime.isEmpty()) {
            return "";
        }
        try {
            // The Z field in the server string fixes the instant, so the zone set on the parser
            // does not change the result. Only the output zone matters.
            Date date=parseDateWithDeviceLocale(DateUtils.SERVER_DATE_TIME_FORMAT,dateTime);
            String pattern=getDateTimePattern();
            // If parsing failed, date is null; the formatter catches the resulting error and
            // returns "".
            return formatDateWithDeviceLocale(pattern,date);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            return "";
        }

    }

    /**
     * Formats a {@link Date} object, respecting the organization's timezone settings.
     *
     * @param datePattern The {@link SimpleDateFormat} pattern to apply.
     * @param date        The {@link Date} object to format.
     * @return The formatted date string.
     */
    public static String formatDateInUserZone(String datePattern, Date date)
    {
        String formattedDate = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(datePattern,Locale.ENGLISH);
            String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            // The user zone applies only when ORG_TIMEZONE is true and an id is stored; otherwise
            // the device default zone is used.
            if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
                format.setTimeZone(TimeZone.getTimeZone(orgTimeZoneID));

            formattedDate = format.format(date);
        }
        catch (Exception ex)
        {
        }
        // Stays "" if construction or formatting threw, for example on a null date or an illegal
        // pattern. The exception is not logged.
        return formattedDate;
    }

    /**
     * Formats a date using device's language.
     *
     * @param datePattern The {@link SimpleDateFormat} pattern to apply.
     * @param date        The {@link Date} object to format.
     * @return The formatted date string.
     */
    public static String formatDateWithLocale(String datePattern, Date date) {
        // No zone is applied, so output is in the device default zone even when ORG_TIMEZONE is
        // on.
        SimpleDateFormat format = new SimpleDateFormat(datePattern, FSM.instance.getResources().getConfiguration().locale);
        return format.format(date);
    }

    /**
     * Formats a {@link Date} object with the device's language, respecting the organization's timezone settings.
     *
     * @param datePattern The {@link SimpleDateFormat} pattern to apply.
     * @param date        The {@link Date} object to format.
     * @return The formatted date string.
     */
    public static String formatDateWithDeviceLocale(String datePattern, Date date)
    {
        String formattedDate = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(datePattern,FSM.instance.getResources().getConfiguration().locale);
            String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
                format.setTimeZone(TimeZone.getTimeZone(orgTimeZoneID));

            formattedDate = format.format(date);
        }
        catch (Exception ex)
        {
        }
        // Stays "" on any failure, without logging, as in formatDateInUserZone.
        return formattedDate;
    }

    /**
     * Converts a date-time string from a source pattern to a target pattern, using the device's locale.
     *
     * @param inputDate    The date-time string to convert.
     * @param destPattern  The {@link SimpleDateFormat} pattern for the output string.
     * @param sourcePattern The {@link SimpleDateFormat} pattern for the input string.
     * @return The reformatted date-time string.
     */
    public static String convertDateString(String inputDate, String destPattern,String sourcePattern){
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try {
            Date date=parseDateWithDeviceLocale(sourcePattern,inputDate);
            // A failed parse gives a null date, which the formatter turns into "".
            return formatDateWithDeviceLocale(destPattern,date);

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            return "";
        }
    }

    /**
     * Converts a date-time string from a source pattern to a target pattern, applying organization timezone.
     *
     * @param inputDate     The date-time string to convert.
     * @param destPattern   The {@link SimpleDateFormat} pattern for the output string.
     * @param sourcePattern The {@link SimpleDateFormat} pattern for the input string.
     * @return The reformatted date-time string.
     */
    public static String convertDatePattern(String inputDate, String destPattern,String sourcePattern){
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try
        {
            Date date=parseDate(sourcePattern,inputDate);
            // A failed parse gives a null date, which formatDateInUserZone turns into "".
            return formatDateInUserZone(destPattern,date);

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            return "";
        }
    }

    /**
     * Retrieves a {@link Calendar} instance adjusted to the user's preferred timezone.
     *
     * @return A {@link Calendar} with English locale, set to the user's timezone when the organization timezone is enabled.
     */
    public static Calendar getUserCalendar()
    {
        String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
        boolean IsOrgTimeZone=Pref.getBoolean("ORG_TIMEZONE",false);

        Locale defaultLocale = Locale.ENGLISH;
        Calendar calendar = Calendar.getInstance(defaultLocale);

        // With ORG_TIMEZONE on and no stored id, this calendar ends up in GMT, since unknown ids
        // map to GMT.
        if (IsOrgTimeZone) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(userTimeZoneID), defaultLocale);
            calendar.setTimeZone(TimeZone.getTimeZone(userTimeZoneID));
        }
        return  calendar;

    }

    /**
     * Gets the current date (time set to 00:00:00) according to the user's timezone.
     *
     * @return The current {@link Date} at the start of the day.
     */
    public static Date getCurrentDate()
    {
        String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
        boolean IsOrgTimeZone=Pref.getBoolean("ORG_TIMEZONE",false);
        Calendar calendar = Calendar.getInstance();
        try {
            if (IsOrgTimeZone) {
                // Swapping the instance makes YEAR, MONTH and DATE read in the user zone instead
                // of the device zone.
                calendar = Calendar.getInstance(TimeZone.getTimeZone(userTimeZoneID));
                calendar.setTimeZone(TimeZone.getTimeZone(userTimeZoneID));
            }
            // Calendar.MONTH is zero-based, so January is 0 and needs the +1.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            String curDate = calendar.get(Calendar.YEAR) + "-" + (currentMonth) + "-" + calendar.get(Calendar.DATE);

            // The built string is not zero-padded; month 3 and day 5 give "...-3-5". Lenient
            // numeric parsing still accepts it under "yyyy-MM-dd". This formatter has no zone set,
            // so the result is midnight of the user-zone calendar day, read in the device default
            // zone.
            return new SimpleDateFormat(DateUtils.SERVER_DATE_FORMAT, Locale.ENGLISH).parse(curDate);

        }
        catch (ParseException ex)
        {
            ZennonixTracker.logThrowable(ex);
            return null;
        }
    }

    /**
     * Parses a date-time string from the server into a {@link Date} object.
     *
     * @param dateTime The date-time string from the server to parse.
     * @return The parsed {@link Date} object, or null if parsing fails.
     */
    public static Date parseServerDateTime(String dateTime){
        return parseDateTime(dateTime,DateUtils.SERVER_DATE_TIME_FORMAT);
    }

    /**
     * Parses a date-time string into a {@link Date} object, considering the organization's timezone.
     *
     * @param inDateString The date-time string to parse.
     * @param inFormat     The {@link SimpleDateFormat} pattern of the input string.
     * @return The parsed {@link Date} object.
     */
    public static Date parseDateTime(String inDateString,String inFormat)
    {
        try
        {
            SimpleDateFormat df = new SimpleDateFormat(inFormat,Locale.ENGLISH);
            String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
                df.setTimeZone(TimeZone.getTimeZone(orgTimeZoneID));

            // A null or empty string returns null without logging. Parse errors are logged and
            // also return null.
            if(inDateString!=null && !inDateString.equalsIgnoreCase(""))
            return df.parse(inDateString);

        }
        catch(Exception ex)
        {
            ZennonixTracker.logThrowable(ex);
            return null;
        }
        return null;
    }

    /**
     * Formats a {@link Date} object into a server-compatible date-time string with timezone offset.
     *
     * @param date The {@link Date} object to format.
     * @return The formatted date-time string (e.g., {@code yyyy-MM-dd'T'HH:mm:ss+05:30}).
     */
    public static String formatDateTimeWithOffset(Date date) {
        try {
            // Format: yyyy-MM-dd'T'HH:mm:ss (timezone offset added separately)
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
            String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            // The offset is taken for this exact instant, so daylight saving in force on that date
            // is reflected in the suffix.
            TimeZone timeZone;
            if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase("")) {
                timeZone =  TimeZone.getTimeZone(orgTimeZoneID);
                df.setTimeZone(timeZone);
            }
            else{
                // Without the user zone, df keeps the device default zone, so the printed
                // wall-clock time and the offset come from the same zone.
                timeZone = TimeZone.getDefault();

            }

            // Get the timezone offset in milliseconds
            int offsetMillis = timeZone.getOffset(date.getTime());

            // Convert offset from milliseconds to hours and minutes
            int hours = Math.abs(offsetMillis / (1000 * 60 * 60));
            // Java's division and remainder keep the sign of the dividend, so both parts are
            // negative west of UTC and are made positive here; the sign is added separately.
            // Example: +05:30 is 19800000 ms, giving 5 hours and 330 % 60 = 30 minutes; -03:30
            // gives -3 and -30, printed as "-03:30". A -00:30 offset still gets "-", because the
            // sign is read from the milliseconds and not from the hours.
            int minutes = Math.abs((offsetMillis / (1000 * 60)) % 60);

            // The suffix always has the "+HH:mm" form with a colon, like ISO_DATE_TIME_FORMAT. A
            // zero offset prints "+00:00", where XXX would print "Z".
            String offsetString = String.format(Locale.ENGLISH,"%02d:%02d", hours, minutes);
            // Determine the sign of the offset
            String sign = (offsetMillis >= 0) ? "+" : "-";

            // Combine the date-time and offset in the correct ISO 8601 format
            return df.format(date) + sign + offsetString;
        } catch (Exception e) {
            // Any failure, including a null date, is logged and yields null instead of a string.
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Determines the active date format pattern.
     *
     * @return A compatible {@link SimpleDateFormat} date pattern.
     */
    public static String getDatePattern()
    {
        String defaultPattern = "dd MMM yyyy";
        try{
            //fetches user settings format
            String format = Pref.getString("Date format", "");

            //fetches effective format
            String userFormat =  Pref.getString("User Date Format","");

            // A non-empty "User Date Format" overrides "Date format".
            if (userFormat!=null && !userFormat.isEmpty()){
                format = userFormat;
            }

            // With the cache flag on, the stored format is used directly as a pattern. With it
            // off, only formats listed in DATE_PATTERN_MAP are used, and others give "dd MMM
            // yyyy".
            if(CacheClearer.instance.isCacheEnabled()){

                String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
                boolean IsOrgTimeZone=Pref.getBoolean("ORG_TIMEZONE",false);
                // When the user zone is active, " z" appends the zone name. The fallback carries
                // the suffix too.
                String pattern = (IsOrgTimeZone&&(userTimeZoneID!=null)&&(!userTimeZoneID.isEmpty()))? defaultPattern+" z" :defaultPattern ;

                if(format!=null && !format.isEmpty())
                {

                    if (IsOrgTimeZone&&(userTimeZoneID!=null)&&(!userTimeZoneID.isEmpty()))
                    {
                        // format is non-empty here, so the fallback is not chosen. It is returned
                        // only below, when no format is stored.
                        return normalizeDatePattern(format+" z", pattern);
                    }

                    return normalizeDatePattern(format, pattern);
                }
                return pattern;

            }
            else{

                if (format!=null && !format.isEmpty()&&DATE_PATTERN_MAP.get(format) != null)
                    return DATE_PATTERN_MAP.get(format);

                return defaultPattern;

            }

        }
        catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
            return defaultPattern ;
        }

    }

    /**
     * Determines the active date format pattern without a timezone suffix.
     *
     * @return A compatible {@link SimpleDateFormat} date pattern.
     */
    public static String getUserDatePattern(){

        String defaultPattern = "dd MMM yyyy";

        try{
            //fetches user settings format
            String serverFormat = Pref.getString("Date format", "");

            //fetches effective format
            String userFormat =  Pref.getString("User Date Format","");

            if (userFormat!=null && !userFormat.isEmpty()){
                serverFormat = userFormat;
            }
            // No zone suffix is ever added here. A missing format, an unlisted one or any failure
            // gives "dd MMM yyyy".
            if(CacheClearer.instance.isCacheEnabled()){

                if(serverFormat!=null && !serverFormat.isEmpty())
                    return normalizeDatePattern(serverFormat,defaultPattern);
            }
            else{

                if (serverFormat!=null && !serverFormat.isEmpty()&&DATE_PATTERN_MAP.get(serverFormat)!=null)
                    return DATE_PATTERN_MAP.get(serverFormat);
            }

        }
        catch (Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
        return defaultPattern;
    }

    /**
     * Determines the active date-time format pattern.
     *
     * @return A compatible {@link SimpleDateFormat} datetime pattern.
     */

    public static String getDateTimePattern()
    {
        String defaultPattern="dd MMM yyyy, hh:mm a";
        // Only a local flag; it is set once and never leaves this call.
        AtomicBoolean isValidPattern = new AtomicBoolean(false);
        try{

            //fetches user settings Date Time
            String userDateTimeFormat = Pref.getString("DateTime format", "");
            String userDateFormat = Pref.getString("Date format", "");

            String effectiveTimeFormat =  Pref.getString("User Time Format","");
            String effectiveDateFormat =  Pref.getString("User Date Format","");

             if (effectiveTimeFormat!=null && !effectiveTimeFormat.isEmpty()){
                 userDateTimeFormat = effectiveTimeFormat;
             }

            if (effectiveDateFormat!=null && !effectiveDateFormat.isEmpty()){
                userDateFormat = effectiveDateFormat;
            }


            // Both a time and a date format must be present. If either is missing, the default
            // pattern is used in both branches.
            if(userDateTimeFormat!=null && !userDateTimeFormat.isEmpty()&&userDateFormat!=null && !userDateFormat.isEmpty())
            {
                isValidPattern.set(true);
            }

            if(CacheClearer.instance.isCacheEnabled()) {

                String userTimeZoneID = Pref.getString("USER_TIMEZONE", "");
                boolean IsOrgTimeZone = Pref.getBoolean("ORG_TIMEZONE", false);

                String pattern = (IsOrgTimeZone&&(userTimeZoneID!=null)&&(!userTimeZoneID.isEmpty()))?defaultPattern + " z" : defaultPattern;

                if(isValidPattern.get())
                {
                    if (IsOrgTimeZone&&(userTimeZoneID!=null)&&(!userTimeZoneID.isEmpty()))
                    {
                        // The date and time formats are joined by one space, then " z" is added
                        // when the user zone is active.
                        return normalizeDateTimePattern(userDateFormat+" "+userDateTimeFormat+" z", pattern);
                    }

                    return normalizeDateTimePattern(userDateFormat+" "+userDateTimeFormat, pattern);
                }

                return pattern;
            }
            else{

                // The lookup key is the date format, a space, then the time format, the same form
                // as the DATE_TIME_PATTERN_MAP keys. Combinations not listed give the default.
                if(isValidPattern.get() && DATE_TIME_PATTERN_MAP.get(userDateFormat+" "+userDateTimeFormat) != null)
                    return DATE_TIME_PATTERN_MAP.get(userDateFormat+" "+userDateTimeFormat);

                return defaultPattern;
            }
        }
        catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
            return defaultPattern;
        }
    }

    /**
     * Determines the active time format pattern.
     *
     * @return A compatible {@link SimpleDateFormat} time pattern.
     */

    public static String getTimePattern()
    {
        String defaultPattern="hh:mm a";
        try{
            //fetches user settings Date Time
            String userDateTimeFormat = Pref.getString("DateTime format", "");
            String effectiveTimeFormat =  Pref.getString("User Time Format","");

            if (effectiveTimeFormat!=null && !effectiveTimeFormat.isEmpty()){
                userDateTimeFormat = effectiveTimeFormat;
            }

            if(CacheClearer.instance.isCacheEnabled()){
                // With the cache flag on, the stored time format is returned as it is, without
                // going through TIME_PATTERN_MAP.
                if(userDateTimeFormat!=null && !userDateTimeFormat.isEmpty())
                    return userDateTimeFormat;
            }
            else {

                if(userDateTimeFormat!=null && !userDateTimeFormat.isEmpty() && TIME_PATTERN_MAP.get(userDateTimeFormat)!=null)
                    return TIME_PATTERN_MAP.get(userDateTimeFormat);
            }
        }
        catch(Exception ex){
            ZennonixTracker.logThrowable(ex);
            return defaultPattern;
        }
        return defaultPattern;

    }

    /**
     * Retrieves the user's preferred timezone ID.
     *
     * @return The timezone ID string (e.g., "America/Los_Angeles") or an empty string if not set.
     */
    public static String getUserTimeZoneId()
    {
        String userTimeZoneID = "";
        String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
        // Returns "" whenever ORG_TIMEZONE is off, even if an id is stored.
        if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
            userTimeZoneID = orgTimeZoneID;
        return userTimeZoneID;
    }

    /**
     * Validates that a given string conforms to a specified date format.
     *
     * @param date   The date string to validate.
     * @param format The {@link SimpleDateFormat} pattern to check against.
     * @return {@code true} if the date string is valid for the given format, {@code false} otherwise.
     */
    public static boolean isValidDate(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.ENGLISH);
            // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead
            // of rolling them over. parse(String) need not consume the whole text, so trailing
            // characters after a match still count as valid. Only ParseException is caught; a null
            // date or an illegal pattern throws.
            sdf.setLenient(false);
            sdf.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Formats a date-time string into a "smart" relative format for UI display.
     * <p>If the date is today, it returns only the time (e.g., "02:00 PM");
     * otherwise, it returns the full date-time.</p>
     *
     * @param dateTime The date-time string from the server.
     * @return The formatted string for UI display based on relevance.
     */
    public static String formatSmartDateTime(String dateTime) {

        if (dateTime == null || dateTime.isEmpty()) return "";
        try {
            Date date = parseDateWithDeviceLocale(SERVER_DATE_TIME_FORMAT, dateTime);
            // parseDateWithDeviceLocale returns null on a parse error. An illegal pattern throws
            // instead and is caught below.
            if (date == null) return "";

            Calendar chosen = Calendar.getInstance();
            chosen.setTime(date);

            Calendar today  = Calendar.getInstance();

            // The same-day test reads year and day-of-year in the device default zone, whereas
            // both formatting calls use the user zone when ORG_TIMEZONE is on.
            boolean sameDay = chosen.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    chosen.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);

            return sameDay ? formatDateWithDeviceLocale("hh:mm a", date) : formatDateWithDeviceLocale(getDateTimePattern(), date);
        }

        catch (Exception ex){
            ZennonixTracker.logThrowable(ex);
            return "";
        }
    }

    public static Date parseDate(String inDateFormat, String inDateString) {

        SimpleDateFormat FMT = new SimpleDateFormat(inDateFormat,Locale.ENGLISH);
        String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
        if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
            FMT.setTimeZone(TimeZone.getTimeZone(orgTimeZoneID));

        // Only ParseException is caught. A null string throws NullPointerException to the caller,
        // and an illegal pattern has already thrown in the constructor.
        try {
            return FMT.parse(inDateString);

        } catch(ParseException e)
        {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }


    public static Date parseDateWithDeviceLocale(String inDateFormat, String inDateString)
    {

        try {
            // Month and day names are matched in the device language, so text fields such as MMM
            // must be in that language. Only ParseException is caught; other failures reach the
            // caller.
            SimpleDateFormat FMT = new SimpleDateFormat(inDateFormat,FSM.instance.getResources().getConfiguration().locale);
            String orgTimeZoneID = Pref.getString("USER_TIMEZONE", "");
            if(Pref.getBoolean("ORG_TIMEZONE",false) && orgTimeZoneID != null && !orgTimeZoneID.equalsIgnoreCase(""))
                FMT.setTimeZone(TimeZone.getTimeZone(orgTimeZoneID));
            return FMT.parse(inDateString);

        } catch(ParseException e)
        {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    public static String formatEndOfDay(Date date)
    {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same zone rules as formatStartOfDay. Milliseconds are left as they were and are not
        // printed.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return formatDateTimeWithOffset(calendar.getTime());
    }

    /** A date-time as the server takes it (formatDateTimeWithOffset). */
    public static String formatServerDateTime(Date date) {
        return formatDateTimeWithOffset(date);
    }
}
