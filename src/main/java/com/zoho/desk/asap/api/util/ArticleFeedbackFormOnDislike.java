/*
 * Lists the choices for the feedback form shown after an article dislike, each carrying the
 * lowercase string key returned by getKey.
 */
package com.zoho.desk.asap.api.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ArticleFeedbackFormOnDislike {
    HIDE("hide"),
    SHOW("show"),
    ANONYMOUS("anonymous");

    @NotNull
    private final String key;

    public static @NotNull EnumEntries<ArticleFeedbackFormOnDislike> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() when the class loads, giving the entries list that getEntries
     * returns.
     */
    private static final /* synthetic */ EnumEntries<ArticleFeedbackFormOnDislike> $ENTRIES = EnumEntriesKt.enumEntries(values());

    ArticleFeedbackFormOnDislike(String str) {
        this.key = str;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }
}
