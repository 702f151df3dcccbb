/*
 * Handler for a tap on an option's accessory icon, given the item, its position and that icon.
 */
package com.example.dynamicfields.fields;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface OnOptionAccessoryClickCallback {
    void onAccessoryClicked(@NonNull MultiOptionItem<?> item, int position, @NonNull ImageView icon);
}
