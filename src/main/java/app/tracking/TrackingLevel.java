/*
 * Lists tracking levels, each with a numeric code. The codes are not in declaration order. The
 * three levels with PII use 1 to 3, and each matching level without PII uses that number plus 3;
 * for example, USAGE_AND_CRASH_TRACKING_WITH_PII is 1 and its WITHOUT_PII counterpart is 4.
 */
package app.tracking;

public enum TrackingLevel {
    USAGE_AND_CRASH_TRACKING_WITH_PII(1),
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII(4),
    ONLY_USAGE_TRACKING_WITH_PII(2),
    ONLY_USAGE_TRACKING_WITHOUT_PII(5),
    ONLY_CRASH_TRACKING_WITH_PII(3),
    ONLY_CRASH_TRACKING_WITHOUT_PII(6),
    /**
     * NO_TRACKING and UNKNOWN share -1, so a lookup by code alone cannot tell them apart.
     */
    NO_TRACKING(-1),
    UNKNOWN(-1);


    public final int code;

    TrackingLevel(int code) {
        this.code=code;
    }

    public final int getCode(){
        return code;
    }

    /**
     * Builds a fresh array on each call, in declaration order, so callers may change it without
     * affecting other callers.
     */
    public static final TrackingLevel[] allLevels() {
        return new TrackingLevel[]{
                USAGE_AND_CRASH_TRACKING_WITH_PII,
                USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
                ONLY_USAGE_TRACKING_WITH_PII,
                ONLY_USAGE_TRACKING_WITHOUT_PII,
                ONLY_CRASH_TRACKING_WITH_PII,
                ONLY_CRASH_TRACKING_WITHOUT_PII,
                NO_TRACKING,
                UNKNOWN
        };
    }
}
