package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout; v1 is not served, v2 moved packages),
 * written from the app's screens. It holds one content view (a ClassicsHeader child in the layout file
 * becomes the header). Pulling the content down past the header's height while it is at its top starts a
 * refresh; pulling it up past the footer's height times the footer trigger rate while it is at its end
 * starts a load-more (when load-more is on and there is more data). The content follows the finger by
 * half the distance (also in a direction that is off when over-scroll drag is on). The state stays
 * Refreshing or Loading, with the header or footer shown, until a finish call. No custom XML attributes.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private final int mBarHeight;
    private View mContent;
    private ClassicsHeader mHeader;
    private TextView mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mLoadMoreSet;
    private boolean mEnableOverScrollDrag;
    private boolean mNoMoreData;
    private float mFooterTriggerRate = 1f;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
                mHeader.setVisibility(GONE);
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        header.setVisibility(mState == RefreshState.Refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight, Gravity.TOP));
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        mLoadMoreSet = true;
    }

    public void setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
    }

    /** How far, in footer heights, the content must be pulled up to load more. */
    public void setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mLoadMoreSet) {
            mEnableLoadMore = true;
        }
    }

    public RefreshState getState() {
        return mState;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
    }

    /** Ends the refresh and stops load-more until the next refresh. */
    public void finishRefreshWithNoMoreData() {
        finishRefresh(true);
        mNoMoreData = true;
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    /** Ends the load-more and stops further ones until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private boolean track(MotionEvent event) {
        if (mContent == null || mState != RefreshState.None) {
            return false;
        }
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = dy > 0
                            ? (mEnableRefresh || mEnableOverScrollDrag) && !mContent.canScrollVertically(-1)
                            : (canLoadMore() || mEnableOverScrollDrag) && !mContent.canScrollVertically(1);
                }
                if (mDragging) {
                    mContent.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mContent.setTranslationY(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        release(dy);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void release(float dy) {
        if (dy >= mBarHeight && mEnableRefresh) {
            mNoMoreData = false;
            setState(RefreshState.Refreshing);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (-dy >= mBarHeight * mFooterTriggerRate && canLoadMore()) {
            setState(RefreshState.Loading);
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private void setState(RefreshState state) {
        mState = state;
        if (state == RefreshState.Refreshing && mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (state == RefreshState.Loading && mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setText("正在加载…");
            addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarHeight, Gravity.BOTTOM));
        }
        if (mHeader != null) {
            mHeader.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }
}
