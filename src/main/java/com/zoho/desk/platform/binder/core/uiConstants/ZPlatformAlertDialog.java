package com.zoho.desk.platform.binder.core.uiConstants;

import de0.l_2;

/**
 * Each constant pairs an alert-dialog part with the string key returned by getKey unchanged.
 */
public enum ZPlatformAlertDialog {
    TITLE("title"),
    MESSAGE("message"),
    POSITIVE_BUTTON("positiveButton"),
    NEGATIVE_BUTTON("negativeButton"),
    NEUTRAL_BUTTON("neutralButton"),
    DIALOG_CANCELLED("dialogCancelled");

    @l_2
    private final String key;

    ZPlatformAlertDialog(String key) {
        this.key = key;
    }

    @l_2
    public final String getKey() {
        return key;
    }
}
