package com.zoho.desk.platform.binder.core.handlers;

import android.os.Bundle;

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;

import de0.l_2;

public interface ZPlatformOnNavigationHandler {
    void startNavigation();

    void startNavigation(@l_2 ZPlatformNavigationData page);

    /**
     * The three result calls each pair a string key with a Bundle, while subscribeForResult takes
     * only the key.
     */
    void setParentResult(@l_2 String key, @l_2 Bundle data);

    void setResultAndFinish(@l_2 String key, @l_2 Bundle data);

    void setResult(@l_2 String key, @l_2 Bundle data);

    void subscribeForResult(@l_2 String key);

    void onBackPressed();

    void restartFragment();
}
