/*
 * Holds one fixed limit of 20, as a constant and a getter.
 */
package engine.core;

public final class Limits {

    public static final int LIMIT = 20;

    public static int getLimit() {
        return LIMIT;
    }
}
