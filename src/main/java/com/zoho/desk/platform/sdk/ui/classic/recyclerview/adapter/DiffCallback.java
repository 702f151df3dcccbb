/*
 * Supplies DiffUtil with the sizes of the old and new lists it holds and delegates the
 * item-identity and content comparisons by position to a ZPDiffUtil. The lists themselves are used
 * only for their sizes. The ZPDiffUtil must therefore index the same two lists in the same order
 * for the positions to line up.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.desk.platform.binder.core.ZPDiffUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class DiffCallback extends DiffUtil.Callback {
    public final List newList;
    public final List oldList;
    public final ZPDiffUtil diffUtil;

    public DiffCallback(ArrayList list, List list2, ZPDiffUtil zPlatformDiffUtil) {
        this.oldList = list;
        this.newList = list2;
        this.diffUtil = zPlatformDiffUtil;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.diffUtil.isContentSame(oldItemPosition, newItemPosition);
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.diffUtil.isItemSame(oldItemPosition, newItemPosition);
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // A non-null payload makes DiffUtil dispatch each changed item with this payload, so the
        // adapter can rebind the item in place; Unit carries no data of its own.
        Unit unit = Unit.INSTANCE;
        return unit;
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
