package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler;

/**
 * Each list operation is handed to source.scope as a separate task built from source and the raw
 * arguments; positions and sizes are not checked here.
 */
public final class DataListHandler implements ZPListViewHandler {

    public final ZPListViewData source;

    public DataListHandler(ZPListViewData source) {
        this.source = source;
    }

    @Override
    public final void delete(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitSizeUpdate(this.source, position, size, null), 3, null);
    }

    @Override
    public final void insert(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitPositionUpdate(this.source, position, size, null), 3, null);
    }

    @Override
    public final void move(int fromPosition, int toPosition) {
        // Unlike the other operations, move passes two positions rather than a position and a
        // count.
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitOffsetUpdate(this.source, fromPosition, toPosition, null), 3, null);
    }

    @Override
    public final void update(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitRangeUpdate(this.source, position, size, null), 3, null);
    }

    @Override
    public final void refresh() {
        // refresh carries no position or size.
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitEmptyUpdate(this.source, null), 3, null);
    }

    @Override
    public final void select(int position, boolean isVisible) {
        // Passes the visibility flag with the position; no size is involved.
        kotlinx.coroutines.BuildersKt.launch$default(this.source.scope, null, null, new EmitVisibilityUpdate(this.source, position, isVisible, null), 3, null);
    }
}
