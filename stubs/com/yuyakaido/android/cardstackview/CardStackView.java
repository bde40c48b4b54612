/**
 * Stand-in for yuyakaido CardStackView's CardStackView: a RecyclerView laid out by a CardStackLayoutManager.
 * swipe() and rewind() hand over to the manager; a released finger never flings, so the manager decides between
 * swipe and cancel. Cards do not fade or slide when the stack moves on (zero add/remove/move durations).
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        animator.setMoveDuration(0);
        setItemAnimator(animator);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) layout).attach(this);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false;
    }

    /** Swipes the top card off to the right; the manager's listener hears onCardSwiped(Direction.Right). */
    public void swipe() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).swipe();
        }
    }

    /** Brings the last swiped card back on top; the listener hears onCardRewound(). */
    public void rewind() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).rewind();
        }
    }
}
