/*
 * Holds one shared zero-length StackTraceElement array, and the getter hands back that same
 * instance on every call.
 */
package app.clipboard;

import org.jetbrains.annotations.NotNull;

public final class EmptyStackTrace {

    @NotNull
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public static final StackTraceElement[] getEmptyStackTrace() {
        return EMPTY_STACK_TRACE;
    }
}
