/*
 * Turns list change calls into suspend emits on a shared list data source. Each of the six methods
 * launches a coroutine in the source's own scope with the default start and an empty extra
 * context. That coroutine calls one emit function, passing the source and the method's arguments.
 * The methods return as soon as the launch is made. The returned Job is discarded, so callers
 * cannot wait for or cancel a single update.
 */
package com.zoho.desk.platform.sdk.data;

import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler;

public final class DataListHandler implements ZPListViewHandler {

    /**
     * Supplies the scope for every launch, so cancelling that scope also cancels any updates still
     * pending.
     */
    public final ZPListViewData source;

    public DataListHandler(ZPListViewData source) {
        this.source = source;
    }

    @Override
    public final void delete(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitSizeUpdateKt.emitSizeUpdate(this.source, position, size, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void insert(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitPositionUpdateKt.emitPositionUpdate(this.source, position, size, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void move(int fromPosition, int toPosition) {
        // The two positions are passed to emitOffsetUpdate in the same order they arrive.
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitOffsetUpdateKt.emitOffsetUpdate(this.source, fromPosition, toPosition, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void update(int position, int size) {
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitRangeUpdateKt.emitRangeUpdate(this.source, position, size, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void refresh() {
        // Carries no position, only the source.
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitEmptyUpdateKt.emitEmptyUpdate(this.source, (kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void select(int position, boolean isVisible) {
        // Passes a single position with a visibility flag instead of a position and size.
        kotlinx.coroutines.BuildersKt.launch(this.source.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> EmitVisibilityUpdateKt.emitVisibilityUpdate(this.source, position, isVisible, (kotlin.coroutines.Continuation) continuation));
    }
}
