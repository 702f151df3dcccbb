/*
 * Turns RecyclerView's ItemTouchHelper into a drag-only reordering control. Swiping and long-press
 * dragging are both off, and rows can only be dragged up or down. Each move step, drag start and
 * drag end goes to the DragEventListener given to the constructor, and that listener owns the data
 * change and the visual feedback.
 */
package com.zoho.platform.fsm.workorder.create;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public class ItemTouchCallback extends ItemTouchHelper.Callback {


    public final DragEventListener listener;

    public ItemTouchCallback(final DragEventListener listener) {

        this.listener = listener;

    }

    @Override
    public boolean isItemViewSwipeEnabled() {

        return false;

    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        /* Do nothing */

    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder viewHolder1) {

        // Gets the adapter positions of the dragged row and the row it is over. Returning true
        // tells ItemTouchHelper the move was accepted, so the drag goes on from the new position.
        listener.onItemMoved(viewHolder.getAbsoluteAdapterPosition(), viewHolder1.getAbsoluteAdapterPosition());
        return true;

    }

    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {

        // A swipe flag of 0 allows no swipe direction, and the drag flags allow vertical movement
        // only.
        int movementFlags= ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

        return movementFlags;

    }

    @Override
    public boolean isLongPressDragEnabled() {

        // With long-press start disabled, a drag begins only when ItemTouchHelper.startDrag is
        // called for a row.
        return false;

    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {

        // ItemTouchHelper also calls this with ACTION_STATE_IDLE and a null holder when a drag
        // ends, so the guard keeps that call from being reported as a start.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            listener.onDragStarted(viewHolder);

        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void clearView(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        // Runs once the interaction is over and the row's view has been reset, which makes it the
        // single point where the listener learns the drag finished.
        super.clearView(recyclerView, viewHolder);

        listener.onDragFinished(viewHolder);

    }

    public interface DragEventListener {

        void onDragStarted(final RecyclerView.ViewHolder viewHolder);

        void onDragFinished(final RecyclerView.ViewHolder viewHolder);

        void onItemMoved(final int fromPosition, final int toPosition);

    }
}
