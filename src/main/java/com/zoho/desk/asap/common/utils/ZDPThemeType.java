/*
 * Three theme choices. getEntries returns a cached EnumEntries built once from values() at class
 * initialization, so it lists them in declaration order.
 */
package com.zoho.desk.asap.common.utils;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ZDPThemeType {

    SYSTEM,
    LIGHT,
    DARK;

    @NotNull
    public static final EnumEntries<ZDPThemeType> getEntries() {
        return entries;
    }

    private static final EnumEntries<ZDPThemeType> entries = EnumEntriesKt.enumEntries(values());
}
