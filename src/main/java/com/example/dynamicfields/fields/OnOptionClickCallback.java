/*
 * Handler called with the clicked option item and its position.
 */
package com.example.dynamicfields.fields;

import androidx.annotation.NonNull;

public interface OnOptionClickCallback {
    void onOptionClicked(@NonNull MultiOptionItem<?> item, int position);
}
