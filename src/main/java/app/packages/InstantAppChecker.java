package app.packages;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Tells whether the app runs as an instant app. The answer is cached for the last application context seen.
 */
@KeepForSdk
public class InstantAppChecker {
    /**
     * Identity of the last application context the cached answer belongs to; a different context
     * forces a fresh check.
     */
    public static Context appContext = null;

    @Nullable
    public static Boolean cachedInstantResult = null;

    @KeepForSdk
    public static synchronized boolean isInstantApp2(@NonNull Context context) {
        Context appContext = context.getApplicationContext();

        if (InstantAppChecker.appContext != null && cachedInstantResult != null && InstantAppChecker.appContext == appContext) {
            return cachedInstantResult;
        }

        // Cleared first, so if the lookup below throws, no stale answer is left for the next call.
        cachedInstantResult = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantResult = appContext.getPackageManager().isInstantApp();
        } else {
            // Older platforms: an instant app has the instant apps runtime on its class path
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantResult = true;
            } catch (ClassNotFoundException e) {
                cachedInstantResult = false;
            }
        }

        // Stored only after a result exists, so a failed lookup leaves nothing cached.
        InstantAppChecker.appContext = appContext;
        return cachedInstantResult;
    }
}
