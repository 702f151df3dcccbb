package com.example.dynamicfields.bottomdialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * App-supplied loader for records: fetches the records of {@code module}
 * matching {@code searchText} and hands the resulting list to {@code onResult}.
 */
public interface RecordFetcher<T> {
    /**
     * Implementations hand the matching records to onResult instead of returning them.
     */
    void fetch(@Nullable String searchText,
               @org.jetbrains.annotations.NotNull String module,
               @org.jetbrains.annotations.NotNull Function1<? super List<? extends T>, Unit> onResult);
}
