/*
 * Describes how to compare an old list with a new one by position: both sizes, whether two
 * positions hold the same item or the same content, and an optional change payload.
 */
package com.zoho.desk.platform.binder.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ZPDiffUtil {

    public int getOldListSize();

    public int getNewListSize();

    public boolean isContentSame(int oldItemPosition, int newItemPosition);

    public boolean isItemSame(int oldItemPosition, int newItemPosition);


    @Nullable
    public Object getChangePayload(int oldItemPosition,int newItemPosition);

    public static final class DefaultImpls {
        @Nullable
        public static Object getChangePayload(@NotNull ZPDiffUtil util, int oldItemPosition, int newItemPosition) {
            return null;
        }
    }
}
