package com.example.dynamicfields.bottomdialog;

import d80.t2_2;

import d90.l_2;

import de0.m_2;

import java.util.List;

/**
 * App-supplied loader for records: fetches the records of {@code module}
 * matching {@code searchText} and hands the resulting list to {@code onResult}.
 */
public interface RecordFetcher<T> {
    /**
     * Implementations hand the matching records to onResult instead of returning them.
     */
    void fetch(@m_2 String searchText,
               @de0.l_2 String module,
               @de0.l_2 l_2<? super List<? extends T>, t2_2> onResult);
}
