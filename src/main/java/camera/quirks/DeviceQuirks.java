/*
 * Keeps a process-wide QuirkSet that is replaced each time the registry reports a checker. The
 * static initializer registers the observer, so the first use of the class starts observing.
 * quirks stays null until the first callback has run on MainExecutor.
 */
package camera.quirks;

import java.util.List;

import app.compat.core.Logger;

import app.compat.impl.Quirk;
import app.compat.impl.QuirkRegistry;
import app.compat.impl.QuirkSet;

import app.compat.executor.MainExecutor;

/**
 * Holds the device quirks, rebuilt each time the registry reports a checker.
 */
public class DeviceQuirks {
    public static final String TAG = "DeviceQuirks";

    public static volatile QuirkSet quirks;

    static {
        QuirkRegistry.getInstance().observe(MainExecutor.get(), checker -> {
            quirks = new QuirkSet(QuirkCollector.collectQuirks(checker));
            Logger.d(TAG, "video DeviceQuirks = " + QuirkSet.describe(quirks));
        });

    }

    public static <T extends Quirk> T getQuirk(Class<T> quirkClass) {
        return quirks.get(quirkClass);
    }

    public static <T extends Quirk> List<T> getQuirkList(Class<T> quirkClass) {
        return quirks.getAll(quirkClass);
    }

    public static QuirkSet getQuirkSet() {
        return quirks;
    }

}
