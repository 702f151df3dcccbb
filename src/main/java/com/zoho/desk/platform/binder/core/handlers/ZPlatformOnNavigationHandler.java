/*
 * Declares navigation actions for a screen: starting navigation with or without a target page,
 * passing keyed Bundle results to the parent or back to the caller, subscribing to a result key,
 * going back and restarting the fragment.
 */
package com.zoho.desk.platform.binder.core.handlers;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;

import org.jetbrains.annotations.NotNull;

public interface ZPlatformOnNavigationHandler {
    void startNavigation();

    void startNavigation(@NotNull ZPlatformNavigationData page);

    void setParentResult(@NotNull String key, @NotNull Bundle data);

    void setResultAndFinish(@NotNull String key, @NotNull Bundle data);

    void setResult(@NotNull String key, @NotNull Bundle data);

    void subscribeForResult(@NotNull String key);

    void onBackPressed();

    void restartFragment();
}
