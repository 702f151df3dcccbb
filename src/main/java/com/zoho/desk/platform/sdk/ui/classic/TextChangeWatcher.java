/*
 * Forwards each text change from an Android text field to a single callback as a String and
 * ignores the before-change and after-change hooks.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;

public final class TextChangeWatcher implements TextWatcher {
    public final Function1 textChangedAction;

    public TextChangeWatcher(Function1 function1) {
        this.textChangedAction = function1;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Function1 function1 = this.textChangedAction;
        // toString passes the callback a String rather than the CharSequence itself; a null
        // sequence is passed on as null.
        function1.invoke(charSequence != null ? charSequence.toString() : null);
    }
}
