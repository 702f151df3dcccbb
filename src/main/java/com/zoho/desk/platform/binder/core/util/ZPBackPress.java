/*
 * Contract for handling a back press, either with no arguments or with a string key and a Bundle
 * of data.
 */
package com.zoho.desk.platform.binder.core.util;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public interface ZPBackPress {
    void perform();
    void perform(
            @NotNull String key,
            @NotNull Bundle bundle
    );
}
