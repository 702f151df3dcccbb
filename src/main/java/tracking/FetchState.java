/*
 * Names the states of a fetch; fromString maps text to a state, ignoring case.
 */
package tracking;

public enum FetchState {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR,
    ALREADY;

    /**
     * Null or unknown text, such as "done", yields IDLE; "success" yields SUCCESS.
     */
    public static FetchState fromString(String value) {
        if (value == null) return IDLE;
        for (FetchState state : values()) {
            if (state.name().equalsIgnoreCase(value)) return state;
        }
        return IDLE;
    }
}
