/*
 * Holds one one-argument callback in a public final field that only the constructor sets.
 */
package com.zoho.desk.platform.sdk;

public final class ActionHolder {

    public final kotlin.jvm.functions.Function1 callback;

    public ActionHolder(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }
}
