/*
 * Lets RecyclerView items be reordered by dragging, with swiping turned off. ItemTouchHelper asks
 * getMovementFlags which drag directions are allowed, then calls onMove each time the dragged item
 * passes over another one. onMove checks both adapter positions and passes them to the subclass's
 * moveItem, which does the actual reordering.
 */
package com.torvodex.kankan.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片九宫格长按拖动换位；换位由 moveItem 完成
 */
public abstract class CustomItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    /**
     * Used only to check the target position against the current item count.
     */
    private final RecyclerView.Adapter adapter;

    public CustomItemTouchHelperCallBack(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract void moveItem(int fromPosition, int toPosition);

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A grid allows all four directions so an item can cross columns, and any other layout
        // manager allows vertical drag only. The swipe flags are 0.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // getAdapterPosition is negative while an item's position is pending an update, and
        // returning false then leaves that drag step without a move.
        if (from < 0 || to < 0 || to >= adapter.getItemCount()) {
            return false;
        }
        moveItem(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
