package com.example.dynamicfields.fields;

import nullness.NonNull;
import nullness.Nullable;

public interface OnOptionSelectedCallback {
    /**
     * The result may be null, so unboxing it to boolean without a check throws.
     */
    @Nullable
    Boolean onOptionSelected(@NonNull MultiOptionItem<?> item, int position);
}
