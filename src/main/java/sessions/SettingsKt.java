/*
 * Keeps three process-wide mutable integers: state starts at 1, count at 0 and limit at 2. Static
 * accessors read and write them with no checks.
 */
package sessions;

public final class SettingsKt {
    public static int state = 1;
    public static int count;
    public static int limit = 2;

    public static final int getState() {
        return state;
    }

    public static final int getCount() {
        return count;
    }

    public static final int getLimit() {
        return limit;
    }

    public static final void setState(int value) {
        state = value;
    }

    public static final void setCount(int value) {
        count = value;
    }

    public static final void setLimit(int value) {
        limit = value;
    }
}
