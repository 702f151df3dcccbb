package com.example.dynamicfields.bottomdialog;

import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the view shown for the given data, using {@code parent} as the
 * view group it is created for.
 */
public interface ItemViewProvider<T> {
    /**
     * Called with the parent and one item; returns the view for that item.
     */
    @NotNull
    View create(@NotNull ViewGroup parent, T data);
}
