/*
 * Five log levels with priorities from 1 (VERBOSE) to 5 (ERROR); declaration order puts DEBUG
 * first, so compare levels by priority, not ordinal.
 */
package applogger;

public enum LogLevel {
    DEBUG(2),
    VERBOSE(1),
    INFO(3),
    WARNING(4),
    ERROR(5);

    public final int priority;

    LogLevel(int value) {
        this.priority = value;
    }

    public final int getPriority() {
        return this.priority;
    }

    public static final LogLevel[] allLevels() {
        return new LogLevel[]{DEBUG, VERBOSE, INFO, WARNING, ERROR};
    }
}
