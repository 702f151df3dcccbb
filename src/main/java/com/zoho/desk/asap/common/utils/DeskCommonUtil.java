package com.zoho.desk.asap.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.platform.sdk.ZPlatformConfiguration;
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The portal's shared state and helpers: the app's configuration and themes, the form that submit
 * ticket opens, the locale, strings and drawables, dates and the events the app listens to.
 */
public class DeskCommonUtil {

    /** Hears an image's URL once the headers it is loaded with (token, user agent, referer) are set. */
    public abstract static class ImgURLCallback {
        public abstract void onImgURLConstructed(com.bumptech.glide.load.model.GlideUrl urlWithHeaders);
    }

    /** Hears the OAuth token an image request is sent with; null or empty when there is none. */
    public abstract static class ImgOauthCallback {
        public abstract void onTokenCallCompleted(String token);
    }

    private static DeskCommonUtil instance;

    /** Time zone ids the portal sends that the device's tz database doesn't know, with their equivalents. */
    public final HashMap<String, String> missingTZ = new HashMap<>();

    private final ZPlatformConfiguration zdPlatformConfiguration = new ZPlatformConfiguration();
    private ZDPConfiguration configuration = new ZDPConfiguration.Builder().build();
    private ZDPTheme lightThemeBuilder;
    private ZDPTheme darkThemeBuilder;
    private ZDPFont fontBuilder;
    private ZPlatformThemeType themeType = ZPlatformThemeType.SYSTEM;
    private int nightModeFlags = Configuration.UI_MODE_NIGHT_NO;
    private Locale locale;
    private ZDPEventsCallback eventsCallback;
    private ZDPortalStartChatInterface chatInterface;
    private ZDPDeskChatInterface gcInterface;

    private String formDepartmentId;
    private String formLayoutId;
    private String submitTicketTitle;

    private boolean screenShotDisabled = false;
    private boolean clipboardDisabled = false;
    private boolean vibration = false;
    private boolean hapticFeedback = false;

    public static synchronized DeskCommonUtil getInstance() {
        if (instance == null) {
            instance = new DeskCommonUtil();
        }
        return instance;
    }

    public ZPlatformConfiguration getZdPlatformConfiguration() {
        return zdPlatformConfiguration;
    }

    /* ------------ submit ticket form ------------ */

    public void configureFormForSubmitTicket(String departmentId, String layoutId, String title) {
        formDepartmentId = departmentId;
        formLayoutId = layoutId;
        submitTicketTitle = title;
    }

    /** The department and layout that submit ticket opens, or null when none was configured. */
    public Pair<String, String> getFormToLoad() {
        if (TextUtils.isEmpty(formDepartmentId) || TextUtils.isEmpty(formLayoutId)) {
            return null;
        }
        return new Pair<>(formDepartmentId, formLayoutId);
    }

    public String getSubmitTicketTitle() {
        return submitTicketTitle;
    }

    /* ------------ app configuration ------------ */

    public boolean isSideMenuEnabled() { return configuration.isSideMenuEnabled(); }
    public boolean isLangChooserEnabled() { return configuration.isLangChooserEnabled(); }
    public boolean isPoweredByFooterEnabled() { return configuration.isPoweredByFooterEnabled(); }
    public boolean isKBEnabled() { return configuration.isKBEnabled(); }
    public boolean isCommunityEnabled() { return configuration.isCommunityEnabled(); }
    public boolean isSubmitTicketEnabled() { return configuration.isSubmitTicketEnabled(); }
    public boolean isAddTopicEnabled() { return configuration.isAddTopicEnabled(); }
    public boolean isTicketsEnabled() { return configuration.isMyTicketsEnabled(); }
    public boolean isLiveChatEnabled() { return configuration.isLiveChatEnabled(); }
    public boolean isChatBotEnabled() { return configuration.isChatBotEnabled(); }
    public boolean isAnswerBotEnabled() { return configuration.isAnswerBotEnabled(); }
    public boolean isZBMEnabled() { return configuration.isBusinessMessengerEnabled(); }
    public boolean isAttachmentDownloadEnabled() { return configuration.isAttachmentDownloadEnabled(); }
    public boolean isAttachmentUploadEnabled() { return configuration.isAttachmentUploadEnabled(); }

    public boolean isScreenShotDisabled() { return screenShotDisabled; }
    public boolean isClipboardDisabled() { return clipboardDisabled; }
    public boolean getVibration() { return vibration; }
    public boolean getHapticFeedback() { return hapticFeedback; }

    public ZDPortalStartChatInterface getChatInterface() { return chatInterface; }
    public ZDPDeskChatInterface getGcInterface() { return gcInterface; }

    /* ------------ themes ------------ */

    public void setLightThemeBuilder(ZDPTheme theme) { lightThemeBuilder = theme; }
    public void setDarkThemeBuilder(ZDPTheme theme) { darkThemeBuilder = theme; }

    public ZDPTheme getLightThemeBuilder() {
        if (lightThemeBuilder == null) {
            lightThemeBuilder = new ZDPTheme.Builder(false).build();
        }
        return lightThemeBuilder;
    }

    public ZDPTheme getDarkThemeBuilder() {
        if (darkThemeBuilder == null) {
            darkThemeBuilder = new ZDPTheme.Builder(true).build();
        }
        return darkThemeBuilder;
    }

    public ZDPTheme getCurrentThemeBuilder() {
        return isDarkTheme() ? getDarkThemeBuilder() : getLightThemeBuilder();
    }

    public ZDPFont getFontBuilder() { return fontBuilder; }

    public ZPlatformThemeType getThemeType() { return themeType; }

    public int getNightModeFlags() { return nightModeFlags; }

    public void setNightModeFlags(int nightModeFlags) { this.nightModeFlags = nightModeFlags; }

    public boolean isDarkTheme() {
        if (themeType == ZPlatformThemeType.SYSTEM) {
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        }
        return themeType == ZPlatformThemeType.DARK;
    }

    /** The accent colour as #RRGGBB, for the article pages' style. */
    public String getAccentColorString() {
        return String.format("#%06X", 0xFFFFFF & getCurrentThemeBuilder().getColorAccent());
    }

    /* ------------ locale, strings and drawables ------------ */

    public Locale getLocale() { return locale; }

    public void setLocale(Locale locale) { this.locale = locale; }

    /** The language of the portal's screens: the set locale's, else the device's. */
    public String getLanguage() {
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    /** The locale the knowledge base is asked for, as the portal names it (en, en-us …). */
    public String getKBLocaleToSend(Context context) {
        Locale current = locale != null ? locale : Locale.getDefault();
        if (TextUtils.isEmpty(current.getCountry())) {
            return current.getLanguage();
        }
        return current.getLanguage() + "-" + current.getCountry().toLowerCase(Locale.ENGLISH);
    }

    private Context localisedContext(Context context) {
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public String getString(Context context, int resId) {
        return localisedContext(context).getString(resId);
    }

    /** A string resource of the given name, or the text itself when it names none. */
    public String getString(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int resId = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return resId == 0 ? text : getString(context, resId);
    }

    /** The singular or the plural string, after the count, filled with the count's text. */
    public String getString(Context context, int singularRes, int pluralRes, String countText, int count) {
        return getLocalisedString(context, count == 1 ? singularRes : pluralRes, countText);
    }

    /** A string resource filled with the given values. */
    public String getString(Context context, int resId, Object... args) {
        return getLocalisedString(context, resId, args);
    }

    public String getLocalisedString(Context context, int resId, Object... args) {
        return localisedContext(context).getString(resId, args);
    }

    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The first letter of a name, shown where a person or department has no photo. */
    public String getPlaceHolderText(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "";
        }
        return name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    public String getFormattedCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        try {
            return NumberFormat.getInstance(locale != null ? locale : Locale.getDefault()).format(Long.parseLong(count));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /* ------------ dates ------------ */

    /** The user's time zone of the portal profile, where the device knows it, else the device's. */
    public TimeZone checkAndGetTZ(Context context) {
        String userTimeZone = ZohoDeskPrefUtil.getInstance(context).getUserTimeZone();
        if (!TextUtils.isEmpty(userTimeZone)) {
            String id = missingTZ.containsKey(userTimeZone) ? missingTZ.get(userTimeZone) : userTimeZone;
            TimeZone zone = TimeZone.getTimeZone(id);
            if (zone.getID().equals(id)) {
                return zone;
            }
        }
        return TimeZone.getDefault();
    }

    /** The time of an ISO date-time the portal sends (in UTC), or null when it doesn't parse. */
    public Date getDisplayTime(Context context, String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An ISO date-time the portal sends (in UTC) as epoch milliseconds; 0 when it doesn't parse. */
    public static long convertTimeToLong(String time) {
        Date date = getInstance().getDisplayTime(null, time);
        return date == null ? 0L : date.getTime();
    }

    public String getFullDisplayDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                locale != null ? locale : Locale.getDefault());
        format.setTimeZone(checkAndGetTZ(context));
        return format.format(date);
    }

    /** How long ago a time was ("5 minutes ago"), or its full date when it was more than a week ago. */
    public String calculateTimeElapsed(Context context, Date date) {
        if (date == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (now - date.getTime() > DateUtils.WEEK_IN_MILLIS) {
            return getFullDisplayDate(context, date);
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /* ------------ attachments and content ------------ */

    public boolean isImg(String fileName) {
        String type = getAttachmentType(fileName);
        return type != null && type.startsWith("image/");
    }

    /** The MIME type of a file by its extension, or null when it is unknown. */
    public String getAttachmentType(String fileName) {
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** The ids of a thread's attachments, as a thread update sends them. */
    public ArrayList<String> getAttachmentIdsListToSend(List<?> attachments) {
        ArrayList<String> ids = new ArrayList<>();
        if (attachments == null) {
            return ids;
        }
        for (Object attachment : attachments) {
            try {
                Object id = attachment.getClass().getMethod("getId").invoke(attachment);
                if (id != null) {
                    ids.add(id.toString());
                }
            } catch (ReflectiveOperationException e) {
                // An attachment without an id isn't sent.
            }
        }
        return ids;
    }

    /**
     * The body of a ticket reply (conversation type 0, a thread) or comment: its HTML content, and
     * for a thread whether it is kept as a draft. The callers add the uploaded attachments' ids.
     */
    public HashMap<String, Object> formDataObjectForTicket(String content, boolean isDraft,
                                                           Map<Integer, ?> attachments, int conversationType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("content", content);
        data.put("contentType", "html");
        if (conversationType == 0) {
            data.put("isDraft", isDraft);
        }
        return data;
    }

    /** The body of a community comment or reply: its HTML content. */
    public HashMap<String, Object> formDataObjectForTopic(String content, Map<Integer, ?> attachments, int conversationType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("content", content);
        data.put("contentType", "html");
        return data;
    }

    public InputStream readInputStreamFromAsset(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens the system's share sheet for a link. */
    public void handleShare(String url, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /* ------------ events ------------ */

    /** Hands an event to the app's events callback, where one is set. */
    public void checkAndTriggerEvent(ZDPEvents.EventName eventName, ZDPEvents.EventScreen eventScreen,
                                     ZDPEvents.EventSource eventSource, HashMap<String, String> eventData) {
        if (eventsCallback == null) {
            return;
        }
        HashMap<String, String> data = eventData != null ? new HashMap<>(eventData) : new HashMap<>();
        data.put(ZDPEvents.EVENT_SCREEN, eventScreen.getValue());
        if (eventSource != null) {
            data.put(ZDPEvents.EVENT_SOURCE, eventSource.getValue());
        }
        eventsCallback.onEvent(eventName.getValue(), data);
    }

    /** The colour with its alpha set to the given percentage of opaque (80 gives 204). */
    public static int adjustAlpha(int color, int alphaPercent) {
        int alpha = Math.round(255 * alphaPercent / 100f);
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** A file size for people to read: 512 B, 1.5 KB, 2.3 MB (units of 1024). */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new java.text.DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
