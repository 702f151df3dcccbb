package com.example.dynamicfields.fields;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Callback interface for action button clicks in action button fields.
 */
public interface OnActionButtonClickCallback {
    /**
     * Called when an action button is clicked.
     * 
     * @param actionId The ID of the clicked action button
     * @param view The view that was clicked
     */
    void onActionButtonClicked(@NonNull String actionId, @NonNull View view);
}
