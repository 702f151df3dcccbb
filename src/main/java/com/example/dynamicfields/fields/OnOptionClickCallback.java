package com.example.dynamicfields.fields;

import nullness.NonNull;

/**
 * Notified with the clicked option item and its position.
 */
public interface OnOptionClickCallback {
    void onOptionClicked(@NonNull MultiOptionItem<?> item, int position);
}
