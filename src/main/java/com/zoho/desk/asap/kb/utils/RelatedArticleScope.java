/*
 * Three related-article scope constants, plus a Kotlin EnumEntries list built once from values()
 * and returned by getEntries.
 */
package com.zoho.desk.asap.kb.utils;

import org.jetbrains.annotations.NotNull;

public enum RelatedArticleScope {
    HIDDEN,
    CATEGORY,
    SECTION;

    private static final kotlin.enums.EnumEntries<RelatedArticleScope> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static kotlin.enums.EnumEntries<RelatedArticleScope> getEntries() {
        return $ENTRIES;
    }
}
