/*
 * ItemTouchHelper drives this callback: a long-press starts a drag, onSelectedChanged hands the
 * lifted row to the contract, each hop over another tile calls onMove so the adapter reorders its
 * data, and clearView lets the contract restore the row after release. The contract owns the data;
 * this class only turns touch events into its three calls.
 */
package com.app.suvidhagps.Extra;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.suvidhagps.ui.activities.AppSettings;

/**
 * Lets the settings grid reorder its tiles by long-press drag in any direction; swiping is off.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move and the start and end of each drag; set once in the constructor.
     */
    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions, because the tiles sit in a grid and may move sideways as well as
        // between rows.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags keep swipes off on their own, apart from isItemViewSwipeEnabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move happened, so dragging continues from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * The contract takes AppSettings' holder, so rows of another adapter are moved but not
     * highlighted.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof AppSettings.RecyclerViewAdapter.MyViewHolder) {
            mAdapter.onRowSelected((AppSettings.RecyclerViewAdapter.MyViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first, so the helper's default reset of the dragged view is done before the
        // contract restores its look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof AppSettings.RecyclerViewAdapter.MyViewHolder) {
            mAdapter.onRowClear((AppSettings.RecyclerViewAdapter.MyViewHolder) viewHolder);
        }
    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(AppSettings.RecyclerViewAdapter.MyViewHolder myViewHolder);

        void onRowClear(AppSettings.RecyclerViewAdapter.MyViewHolder myViewHolder);
    }
}
