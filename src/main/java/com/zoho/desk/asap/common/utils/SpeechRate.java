/*
 * Four named speech rates, each carrying a float multiplier from 0.5 to 2.0.
 */
package com.zoho.desk.asap.common.utils;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpeechRate {

    Low(0.5F),
    Normal(1.0F),
    Medium(1.5F),
    Fast(2.0F);

    @NotNull
    public static final EnumEntries<SpeechRate> getEntries() {
        return entries;
    }

    private float rate;

    private static final EnumEntries<SpeechRate> entries = EnumEntriesKt.enumEntries(values());

    private SpeechRate(float rate) {
        this.rate = rate;
    }

    public final float getRate() {
        return rate;
    }

    /**
     * Enum constants are single shared instances, so Normal.setRate(1.25f) makes Normal.getRate()
     * return 1.25 for every caller.
     */
    public final void setRate(float rate) {
        this.rate = rate;
    }

}
