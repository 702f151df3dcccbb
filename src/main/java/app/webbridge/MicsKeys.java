/*
 * Holds shared string constants, some used as map or JSON keys and some as fixed values, so every
 * caller spells them identically.
 */
package app.webbridge;

public class MicsKeys {

	public final static String HTML_CONTENT = "htmlcontent";
    public final static String FEEDBACK = "feedback";
    public final static String NOTIFICATION_DETAILS = "NotificationDetails";
    public final static String MICS_CACHE_DATA = "mics_cache_data";
    public final static String MICS_CACHE_DATA_EXPIRES_IN = "mics_cache_data_expires_in";

    /**
     * PLATFORM is a key and PLATFORM_ANDROID a value for it; comparisons against these strings are
     * case-sensitive.
     */
    public final static String LANGUAGE = "Language";
    public final static String PLATFORM = "platform";
    public final static String PLATFORM_ANDROID = "android";

    /**
     * PROMOTION_ID_KEY and PROMOTION_ID differ only in letter case, so they are distinct keys and
     * cannot be swapped for each other.
     */
    public final static String PROMOTION_ID_KEY = "promotionid";
    public final static String PROMOTION_ID = "PromotionId";
    public final static String APP = "App";
    public final static String CENTER = "Center";
    public final static String TOP = "Top";
    public final static String BUTTON_NAME = "buttonName";
    public final static String BUTTON_ACTION = "buttonAction";
    public final static String BUTTON_VALUE = "buttonValue";
    public final static String CLOSE = "close";
    public final static String CTA = "CTA";
    /**
     * DEEP_LINK contains a space, so a match needs the space and the lower case exactly.
     */
    public final static String DEEP_LINK = "deep link";

    public final static String ZUID = "ZUID";
    public final static String TIMEOUT = "Timeout";
    public final static String ABOUT_TO_EXPIRE_IN = "AboutToExpireIn";

    public final static String HEIGHT = "height";
    public final static String WIDTH = "width";

    public final static String POPUP = "Popup";
    /**
     * These numbers are stored as strings, so they compare with String equality, not as integers;
     * "2" does not equal "02".
     */
    public final static String TWO = "2";
    public final static String THREE = "3";

    public final static String FOUR = "4";
    public final static String INLINE = "Inline";

    public final static String BANNER_TYPE = "bannertype";
    public final static String POSITION = "position";
}
