package zim.repository;

public final class ImDbConfig {
    public static final String DB_NAME = "im.db";
    /**
     * 'T' and 'Z' are quoted literals, so no zone offset is parsed or written.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static ed0.c_2.a_2 getDefaultStore() {
        return DEFAULT_STORE;
    }

    public static final ed0.c_2.a_2 DEFAULT_STORE = ed0.c_2.d;
}
