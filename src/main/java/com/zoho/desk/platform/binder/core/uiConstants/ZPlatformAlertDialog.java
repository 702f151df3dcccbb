/*
 * Enumerates the parts and outcomes of an alert dialog, each paired with a fixed string key that
 * getKey returns unchanged.
 */
package com.zoho.desk.platform.binder.core.uiConstants;

import org.jetbrains.annotations.NotNull;

public enum ZPlatformAlertDialog {
    TITLE("title"),
    MESSAGE("message"),
    POSITIVE_BUTTON("positiveButton"),
    NEGATIVE_BUTTON("negativeButton"),
    NEUTRAL_BUTTON("neutralButton"),
    DIALOG_CANCELLED("dialogCancelled");

    @NotNull
    private final String key;

    ZPlatformAlertDialog(String key) {
        this.key = key;
    }

    @NotNull
    public final String getKey() {
        return key;
    }
}
