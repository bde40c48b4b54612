/**
 * Stand-in for yuyakaido CardStackView's CardStackLayoutManager: lays the adapter's items out as a stack, the card
 * at getTopPosition() on top and up to getVisibleCount() - 1 cards peeking out behind it. The top card follows a
 * finger (RecyclerView's own drag scrolling) and is swiped when released past the threshold; swipe() and rewind()
 * animate it off and back through RecyclerView.smoothScrollBy. Swiped cards stay in the adapter below the top
 * position; notifyDataSetChanged starts the stack at 0 again.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private enum Status { Idle, Dragging, SwipeAnimating, RewindAnimating, CancelAnimating }

    private final Context context;
    private final CardStackListener listener;
    private RecyclerView recyclerView;

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.FREEDOM;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    private int topPosition;
    private float dragX, dragY;
    private Status status = Status.Idle;
    private Direction swipeDirection;
    private boolean appearPending = true;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        // A count below 1 is raised to 1 here, where the library throws IllegalArgumentException.
        this.visibleCount = Math.max(1, visibleCount);
    }

    /** Offset in dp between one card and the next behind it. */
    public void setTranslationInterval(float translationInterval) {
        // Any value is taken here, where the library throws IllegalArgumentException for a
        // negative one.
        this.translationInterval = translationInterval;
    }

    /** Scale of each card relative to the one in front of it. */
    public void setScaleInterval(float scaleInterval) {
        // Any value is taken here, where the library throws IllegalArgumentException for a
        // negative one.
        this.scaleInterval = scaleInterval;
    }

    /** Share of the stack's width (or height) a card must be dragged to count as swiped. */
    public void setSwipeThreshold(float swipeThreshold) {
        // Any value is taken here, where the library throws IllegalArgumentException outside 0 to
        // 1.
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        // Any value is taken here, where the library throws IllegalArgumentException outside -360
        // to 360.
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    /** Easing of the cards behind the top one as they move up while it is dragged. */
    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting rewindAnimationSetting) {
        this.rewindAnimationSetting = rewindAnimationSetting;
    }

    /** Adapter position of the card on top; equals getItemCount() once every card is swiped. */
    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (topPosition > count) {
            topPosition = count;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // Back to front, so the top card is drawn last.
        for (int i = Math.min(topPosition + visibleCount, count) - 1; i >= topPosition; i--) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, left, top, right, bottom);
        }
        updateTransforms();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        if (appearPending && topPosition < state.getItemCount()) {
            appearPending = false;
            listener.onCardAppeared(findViewByPosition(topPosition), topPosition);
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        resetStack();
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        resetStack();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (positionStart < topPosition) {
            topPosition -= Math.min(itemCount, topPosition - positionStart);
        }
        if (positionStart <= topPosition) {
            appearPending = true;
        }
    }

    private void resetStack() {
        topPosition = 0;
        dragX = 0;
        dragY = 0;
        status = Status.Idle;
        appearPending = true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isAnimating() || (swipeableMethod.canSwipeManually() && canScrollHorizontal
                && topPosition < getItemCount());
    }

    @Override
    public boolean canScrollVertically() {
        return isAnimating() || (swipeableMethod.canSwipeManually() && canScrollVertical
                && topPosition < getItemCount());
    }

    private boolean isAnimating() {
        return status == Status.SwipeAnimating || status == Status.RewindAnimating
                || status == Status.CancelAnimating;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        onDragged();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        onDragged();
        return dy;
    }

    private void onDragged() {
        updateTransforms();
        if (status == Status.Dragging && (dragX != 0 || dragY != 0)) {
            listener.onCardDragging(dragDirection(), Math.min(1f, dragRatio()));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (status == Status.Idle) {
                status = Status.Dragging;
            }
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            switch (status) {
                case Dragging:
                    // Decided after the IDLE state has reached every scroll listener.
                    recyclerView.post(this::release);
                    break;
                case SwipeAnimating:
                    finishSwipe();
                    break;
                case RewindAnimating:
                    finishRewind();
                    break;
                case CancelAnimating:
                    status = Status.Idle;
                    listener.onCardCanceled();
                    break;
                default:
                    break;
            }
        }
    }

    private void release() {
        if (status != Status.Dragging) return;
        Direction direction = dragDirection();
        if (dragRatio() >= 1f && directions.contains(direction)) {
            startSwipe(direction);
        } else {
            status = Status.CancelAnimating;
            animateTo(0, 0, new LinearInterpolator(), Duration.Normal.duration);
        }
    }

    /** Swipes the top card to the right, as CardStackView.swipe() asks. */
    void swipe() {
        if (status != Status.Idle || topPosition >= getItemCount()
                || !swipeableMethod.canSwipeAutomatically()) return;
        // The library takes this direction from its swipe animation setting, which is Right by
        // default. This stub has no such setting, so the direction is always Right.
        startSwipe(Direction.Right);
    }

    private void startSwipe(Direction direction) {
        status = Status.SwipeAnimating;
        swipeDirection = direction;
        listener.onCardDisappeared(findViewByPosition(topPosition), topPosition);
        animateTo(offScreenX(direction), offScreenY(direction), new AccelerateInterpolator(),
                Duration.Normal.duration);
    }

    private void finishSwipe() {
        status = Status.Idle;
        topPosition++;
        dragX = 0;
        dragY = 0;
        appearPending = true;
        requestLayout();
        listener.onCardSwiped(swipeDirection);
    }

    /** Brings the last swiped card back on top, from the side the rewind setting names. */
    void rewind() {
        if (status != Status.Idle || topPosition <= 0) return;
        topPosition--;
        Direction from = rewindAnimationSetting.getDirection();
        dragX = offScreenX(from);
        dragY = offScreenY(from);
        status = Status.RewindAnimating;
        requestLayout();
        animateTo(0, 0, rewindAnimationSetting.getInterpolator(), rewindAnimationSetting.getDuration());
    }

    private void finishRewind() {
        status = Status.Idle;
        dragX = 0;
        dragY = 0;
        appearPending = true;
        requestLayout();
        listener.onCardRewound();
    }

    /** Moves the top card to (x, y); the end of the scroll (IDLE) finishes the step. */
    private void animateTo(float x, float y, Interpolator interpolator, int duration) {
        int dx = Math.round(dragX - x);
        int dy = Math.round(dragY - y);
        if (recyclerView == null || !recyclerView.isAttachedToWindow() || getWidth() == 0
                || (dx == 0 && dy == 0)) {
            dragX = x;
            dragY = y;
            onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return;
        }
        recyclerView.smoothScrollBy(dx, dy, interpolator, duration);
    }

    private float offScreenX(Direction direction) {
        float distance = getWidth() * 1.5f;
        return direction == Direction.Left ? -distance : direction == Direction.Right ? distance : 0;
    }

    private float offScreenY(Direction direction) {
        float distance = getHeight() * 1.5f;
        return direction == Direction.Top ? -distance : direction == Direction.Bottom ? distance : 0;
    }

    private Direction dragDirection() {
        if (Math.abs(dragX) >= Math.abs(dragY)) {
            return dragX < 0 ? Direction.Left : Direction.Right;
        }
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    /** How far the top card is dragged, 1 at the swipe threshold. */
    private float dragRatio() {
        float ratioX = getWidth() == 0 ? 0 : Math.abs(dragX) / (getWidth() * swipeThreshold);
        float ratioY = getHeight() == 0 ? 0 : Math.abs(dragY) / (getHeight() * swipeThreshold);
        return Math.max(ratioX, ratioY);
    }

    private void updateTransforms() {
        float density = context.getResources().getDisplayMetrics().density;
        float progress = overlayInterpolator.getInterpolation(Math.min(1f, dragRatio()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = getPosition(child) - topPosition;
            if (index == 0) {
                child.setTranslationX(dragX);
                child.setTranslationY(dragY);
                child.setScaleX(1f);
                child.setScaleY(1f);
                float ratio = getWidth() == 0 ? 0 : dragX / getWidth();
                child.setRotation(Math.max(-maxDegree, Math.min(maxDegree, ratio * maxDegree * 2)));
            } else {
                // Cards behind move one step up as the top card is dragged away.
                float step = index - progress;
                float scale = 1f - step * (1f - scaleInterval);
                float offset = step * translationInterval * density;
                child.setTranslationX(0);
                child.setTranslationY(stackFrom == StackFrom.Bottom ? offset
                        : stackFrom == StackFrom.Top ? -offset : 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setRotation(0);
            }
        }
    }
}
