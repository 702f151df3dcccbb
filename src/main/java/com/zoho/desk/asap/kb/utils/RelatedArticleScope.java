package com.zoho.desk.asap.kb.utils;

import org.jetbrains.annotations.NotNull;

public enum RelatedArticleScope {
    HIDDEN,
    CATEGORY,
    SECTION;

    /**
     * Built once from values(), which lists the constants in declaration order.
     */
    private static final s80.a_2<RelatedArticleScope> $ENTRIES = s80.c_2.c(values());

    @NotNull
    public static s80.a_2<RelatedArticleScope> getEntries() {
        return $ENTRIES;
    }
}
