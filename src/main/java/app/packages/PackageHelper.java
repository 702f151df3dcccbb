/*
 * Answers package and permission questions through one stored Context. Package lookups go straight
 * to its PackageManager, while caller checks combine the Binder calling uid with the platform
 * version. isCallerInstantApp defers to InstantAppChecker when the caller is this app's own uid,
 * so that answer comes from its per-context cache. Methods that look a package up by name throw
 * NameNotFoundException when it isn't installed.
 */
package app.packages;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import androidx.annotation.NonNull;

import androidx.core.util.Pair;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.google.android.gms.common.util.PlatformVersion;

@KeepForSdk
public class PackageHelper {
    /**
     * Each query fetches the PackageManager from this context again on every call; nothing is
     * cached here.
     */
    @NonNull
    public final Context context;

    public PackageHelper(@NonNull Context context) {
        this.context = context;
    }

    @KeepForSdk
    public int checkCallingPermission(@NonNull String permission) {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED for the process of the current IPC
        // caller, or for this process when no IPC is being handled.
        return context.checkCallingOrSelfPermission(permission);
    }

    @ResultIgnorabilityUnspecified
    @KeepForSdk
    public int checkPackagePermission(@NonNull String permission, @NonNull String packageName) {
        // Checks the grant held by the named package, whichever process happens to be calling.
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    @ResultIgnorabilityUnspecified
    @KeepForSdk
    @NonNull
    public ApplicationInfo getApplicationInfo2(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @KeepForSdk
    @NonNull
    public CharSequence getApplicationLabel2(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 suffice, since only the ApplicationInfo that getApplicationLabel needs is
        // fetched.
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ResultIgnorabilityUnspecified
    @KeepForSdk
    @NonNull
    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // One lookup is shared by the label and the icon, so both describe the same
        // ApplicationInfo.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(
                context.getPackageManager().getApplicationLabel(applicationInfo),
                context.getPackageManager().getApplicationIcon(applicationInfo)
        );
    }

    @ResultIgnorabilityUnspecified
    @KeepForSdk
    @NonNull
    public PackageInfo getPackageInfo2(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @KeepForSdk
    public boolean isCallerInstantApp() {
        // A call from this app's own uid, including one not made over IPC, is answered by the
        // cached InstantAppChecker result for this context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp2(context);
        } else if (PlatformVersion.isAtLeastO()) {
            // Other callers are mapped from uid to a name, and that name is checked with
            // isInstantApp(String); both calls are made only on Android O and later.
            String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }

        // Before O, or when the uid has no name, a caller from another uid is reported as not an
        // instant app.
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOfUid(int uid, @NonNull String packageName) {
        // From KitKat on, AppOpsManager.checkPackage throws SecurityException when the package
        // doesn't belong to the uid, which becomes false. A missing app ops service throws
        // NullPointerException, which isn't caught.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null)
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");

                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        // Older platforms list the uid's packages and compare names exactly. For example, packages
        // {"a.b", "a.c"} and "a.c" give true, while a null name or a uid with no packages gives
        // false.
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packageName != null && packages != null) {
            for (int i = 0; i < packages.length; ++i) {
                if (packageName.equals(packages[i])) {
                    return true;
                }
            }
        }

        return false;
    }
}
