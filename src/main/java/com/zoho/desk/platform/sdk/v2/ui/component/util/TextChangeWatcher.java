/*
 * Reports each text change to a two-argument callback together with a fixed ZPAction, passing the
 * new text as a String, or null when the sequence is null; the before and after hooks do nothing.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.zoho.desk.platform.proto.ZPlatformUIProto;

import kotlin.jvm.functions.Function2;

public final class TextChangeWatcher implements TextWatcher {

    public final Function2 listener;
    public final ZPlatformUIProto.ZPAction action;

    /**
     * The listener is stored as a Function2, so TextChangeCallback must be assignable to it.
     */
    public TextChangeWatcher(TextChangeCallback listener, ZPlatformUIProto.ZPAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // s already holds the changed text here, so the callback receives the full current value.
        this.listener.invoke(action, s != null ? s.toString() : null);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
