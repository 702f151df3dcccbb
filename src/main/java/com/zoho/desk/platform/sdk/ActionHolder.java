package com.zoho.desk.platform.sdk;

public final class ActionHolder {

    /**
     * Set once in the constructor; the field is final and never reassigned.
     */
    public final d90.l_2 callback;

    public ActionHolder(d90.l_2 callback) {
        this.callback = callback;
    }
}
