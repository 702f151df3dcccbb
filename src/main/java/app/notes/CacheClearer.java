package app.notes;

/**
 * Whether DateUtils applies the date format stored from the org and user settings as it is
 * (normalised to a Java pattern); off, only the formats DATE_PATTERN_MAP lists are used.
 */
public class CacheClearer {

    public static final CacheClearer instance = new CacheClearer();

    public boolean isCacheEnabled() {
        return true;
    }
}
