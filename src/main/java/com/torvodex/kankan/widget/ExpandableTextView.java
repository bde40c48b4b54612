/*
 * Shows text with a toggle button underneath, and lets measuring decide whether the button appears
 * and how many lines are shown. setText and the button click both go through setExpanded, which
 * only stores the flag, swaps the label and asks for layout. onMeasure then applies the state. The
 * overload that takes a SparseBooleanArray only reads the saved state for a position, and
 * OnExpandStateChangeListener is told each new state.
 */
package com.torvodex.kankan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvodex.kankan.R;

/**
 * 可展开的文字：超过 3 行时收起，下方显示“展开/收起”，点击切换并通知 OnExpandStateChangeListener
 */
public class ExpandableTextView extends LinearLayout {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Text of three lines or fewer never shows the button.
     */
    private static final int MAX_COLLAPSED_LINES = 3;

    private final TextView mTv;
    private final TextView mButton;
    private boolean mExpanded;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTv = new TextView(context);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTv.setTextColor(ContextCompat.getColor(context, R.color.black33));
        mTv.setLineSpacing(0, 1.2f);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButton = new TextView(context);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mButton.setTextColor(ContextCompat.getColor(context, R.color.main_red));
        mButton.setPadding(0, 8, 0, 8);
        mButton.setText(R.string.expand_text_open);
        mButton.setVisibility(GONE);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mButton.setOnClickListener(v -> {
            // The flag flips before the listener runs, so the listener gets the new state.
            setExpanded(!mExpanded);
            if (mListener != null) {
                mListener.onExpandStateChanged(mTv, mExpanded);
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        mTv.setText(text);
        // New text always starts collapsed.
        setExpanded(false);
    }

    /**
     * @param expandedStatus position 处为 true 时展开显示
     */
    public void setText(CharSequence text, SparseBooleanArray expandedStatus, int position) {
        mTv.setText(text);
        // A position missing from the array counts as collapsed.
        setExpanded(expandedStatus.get(position, false));
    }


    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        mButton.setText(expanded ? R.string.expand_text_close : R.string.expand_text_open);
        // Needed because button visibility and the line limit are only applied in onMeasure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先按全部行测量，超出 3 行才显示按钮，收起时再限制行数
        mTv.setMaxLines(Integer.MAX_VALUE);
        // The button is hidden during the first pass so that pass measures the text alone.
        mButton.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLineCount reflects the first pass. For example, with 5 lines the button is shown and
        // collapsed text is cut to 3.
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mButton.setVisibility(VISIBLE);
        if (!mExpanded) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // Measured again because the button visibility and line limit changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
