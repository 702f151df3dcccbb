/*
 * Keeps one process-wide PackageHelper, created lazily on the first getHelper call and returned
 * unchanged afterwards, so contexts passed in later calls are ignored.
 */
package app.packages;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class PackageHelperHolder {
    public static final PackageHelperHolder INSTANCE = new PackageHelperHolder();

    @Nullable
    public PackageHelper helper = null;

    @KeepForSdk
    @NonNull
    public static PackageHelper getHelper(@NonNull Context context) {
        return INSTANCE.getOrCreateHelper(context);
    }

    @VisibleForTesting
    @NonNull
    public final synchronized PackageHelper getOrCreateHelper(@NonNull Context context) {
        if (helper == null) {
            // The application context is preferred so the shared helper doesn't keep a
            // shorter-lived context alive; the given context is used only when no application
            // context is returned.
            context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper = new PackageHelper(context);
        }

        return helper;
    }
}
