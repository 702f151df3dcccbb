/*
 * Lists three crash kinds, each carrying a lowercase string in value; getAll returns a new array
 * of all three in declaration order.
 */
package anr.stats;

import androidx.annotation.NonNull;

public enum CrashType {
    NATIVE_CRASH("native_crash"),
    JS_CRASH("js_crash"),
    FLUTTER_CRASH("flutter_crash");

    @NonNull
    public final String value;

    CrashType(String value) {
        this.value = value;
    }

    @NonNull
    public final String getValue() {
        return value;
    }

    public static final CrashType[] getAll() {
        return new CrashType[]{CrashType.NATIVE_CRASH, CrashType.JS_CRASH, CrashType.FLUTTER_CRASH};
    }
}
