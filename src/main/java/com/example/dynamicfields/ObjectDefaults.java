package com.example.dynamicfields;

import java.util.Objects;

/**
 * Small null-handling helpers.
 */
public final class ObjectDefaults {

    /**
     * Returns {@code obj} when it is not {@code null}; otherwise returns
     * {@code defaultObj}, which must then not be {@code null}.
     */
    public static Object valueOrDefault(Object obj, Object defaultObj) {
        if (obj != null) {
            return obj;
        }
        // A null fallback throws NullPointerException with the message "defaultObj" instead of
        // returning null.
        return Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
