package com.zoho.desk.platform.binder.core.util;

import android.os.Bundle;

import de0.l_2;

public interface ZPBackPress {
    void perform();
    /**
     * Back-press variant that passes a string key and a Bundle along with it.
     */
    void perform(
            @l_2 String key,
            @l_2 Bundle bundle
    );
}
