package com.zoho.desk.platform.binder.core;

import de0.l_2;
import de0.m_2;

public interface ZPDiffUtil {

    public int getOldListSize();

    public int getNewListSize();

    public boolean isContentSame(int oldItemPosition, int newItemPosition);

    public boolean isItemSame(int oldItemPosition, int newItemPosition);


    @m_2
    public Object getChangePayload(int oldItemPosition,int newItemPosition);

    /**
     * Holds a fallback body for getChangePayload that always returns null, so implementers that
     * skip the method report no payload.
     */
    public static final class DefaultImpls {
        @m_2
        public static Object getChangePayload(@l_2 ZPDiffUtil util, int oldItemPosition, int newItemPosition) {
            return null;
        }
    }
}
