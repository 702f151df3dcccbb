/*
 * Supplies app, device, locale and environment details, each as a String marked non-null, so
 * callers can use every result without a null check. The formats of these strings, such as screen
 * size, user agent or timezone, are not fixed by these declarations.
 */
package app.core;

import androidx.annotation.NonNull;

public interface AppInfoSource {
    @NonNull
    String getAppId();

    @NonNull
    String getAppName();

    @NonNull
    String getAppVersion();

    @NonNull
    String getPackageName();

    @NonNull
    String getDeviceId();

    @NonNull
    String getOsVersion();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getRegion();

    @NonNull
    String getLanguage();

    @NonNull
    String getTimezone();

    @NonNull
    String getBuildType();

    @NonNull
    String getInstallSource();

    @NonNull
    String getManufacturer();

    @NonNull
    String getModel();

    @NonNull
    String getCarrier();

    @NonNull
    String getScreenSize();

    @NonNull
    String getLocale();

    @NonNull
    String getUserAgent();
}
