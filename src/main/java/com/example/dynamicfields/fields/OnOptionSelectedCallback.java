/*
 * Handler for an option selection, given the item and position, that returns a Boolean which may
 * be null.
 */
package com.example.dynamicfields.fields;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnOptionSelectedCallback {
    @Nullable
    Boolean onOptionSelected(@NonNull MultiOptionItem<?> item, int position);
}
