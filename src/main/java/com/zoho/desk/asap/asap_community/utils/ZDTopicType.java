/*
 * Lists the five community topic types and exposes them as Kotlin EnumEntries, built once from
 * values() in declaration order.
 */
package com.zoho.desk.asap.asap_community.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ZDTopicType {
    IDEA,
    ANNOUNCEMENT,
    DISCUSSION,
    QUESTION,
    PROBLEM;

    private static final EnumEntries<ZDTopicType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ZDTopicType> getEntries() {
        return entries;
    }
}
