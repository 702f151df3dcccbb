/*
 * Hook invoked for an option row with its view, item, position and selected state.
 */
package com.example.dynamicfields.fields;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnOptionBindCallback {
    void onBind(@NonNull View row, @NonNull MultiOptionItem<?> item, int position, boolean selected);
}
