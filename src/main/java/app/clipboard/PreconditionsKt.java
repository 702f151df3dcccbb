/*
 * Precondition helpers that throw IllegalStateException, IllegalArgumentException or
 * IndexOutOfBoundsException when a condition is false or a value is null. The lazy variants invoke
 * their message supplier only on the failing path, so building the message costs nothing when the
 * check passes. The require methods return the checked value unchanged when it is non-null, which
 * lets a caller use the result inline.
 */
package app.clipboard;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreconditionsKt {
    public static final void check(boolean condition) {
        if (!condition) {
            throwIllegalState("Check failed.");
        }
    }

    /**
     * lazyMessage is invoked only when condition is false, and its result becomes the exception
     * message.
     */
    public static final void checkLazy(boolean condition, @NotNull Function0<String> lazyMessage) {
        if (!condition) {
            throwIllegalState(lazyMessage.invoke());
        }
    }

    @NotNull
    public static final <T> T requireValue(@Nullable T value) {
        if (value != null) {
            return value;
        }
        failIllegalState("Required value was null.");
        // This line is unreachable because failIllegalState always throws; it gives the method a
        // terminating statement after that call.
        throw new KotlinNothingValueException();
    }

    @NotNull
    public static final <T> T requireValueLazy(@Nullable T value, @NotNull Function0<String> lazyMessage) {
        if (value != null) {
            return value;
        }
        failIllegalState(lazyMessage.invoke());
        throw new KotlinNothingValueException();
    }

    public static final void requireArgumentLazy(boolean condition, @NotNull Function0<String> lazyMessage) {
        if (!condition) {
            throwIllegalArgument(lazyMessage.invoke());
        }
    }

    @NotNull
    public static final <T> T requireNonNullArgumentLazy(@Nullable T value, @NotNull Function0<String> lazyMessage) {
        if (value != null) {
            return value;
        }
        failIllegalArgument(lazyMessage.invoke());
        throw new KotlinNothingValueException();
    }

    public static final void throwIllegalArgument(@NotNull String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Declared to return Void but never returns. Its throw twin differs only in returning void.
     */
    @NotNull
    public static final Void failIllegalArgument(@NotNull String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(@NotNull String message) {
        throw new IllegalStateException(message);
    }

    @NotNull
    public static final Void failIllegalState(@NotNull String message) {
        throw new IllegalStateException(message);
    }

    public static final void throwIndexOutOfBounds(@NotNull String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
