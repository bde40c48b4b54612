/**
 * Stand-in for hjq TitleBar: a bar with a left view, a centred title and a right view, each a TextView whose clicks
 * go to the OnTitleBarListener. The layout sets their content with the attributes title, leftTitle, rightTitle,
 * leftIcon and rightIcon (declared in res/values/attrs.xml); a side with neither text nor icon is hidden.
 */
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(48 * density));
        int padding = Math.round(12 * density);
        leftView = addTextView(Gravity.START | Gravity.CENTER_VERTICAL, padding, 15);
        titleView = addTextView(Gravity.CENTER, padding, 17);
        rightView = addTextView(Gravity.END | Gravity.CENTER_VERTICAL, padding, 15);
        if (attrs != null) {
            // Only attributes written on the tag itself are read, by bare name, and defStyleAttr,
            // styles and theme values are never applied, unlike the library, which reads its
            // attributes as styled attributes.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("title".equals(name)) {
                    titleView.setText(text(attrs, i));
                } else if ("leftTitle".equals(name)) {
                    leftView.setText(text(attrs, i));
                } else if ("rightTitle".equals(name)) {
                    rightView.setText(text(attrs, i));
                } else if ("leftIcon".equals(name)) {
                    setIcon(leftView, attrs.getAttributeResourceValue(i, 0));
                } else if ("rightIcon".equals(name)) {
                    setIcon(rightView, attrs.getAttributeResourceValue(i, 0));
                }
            }
        }
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(v);
        });
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(v);
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(v);
        });
        updateSideVisibility();
    }

    private TextView addTextView(int gravity, int padding, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        // Text colour and the 15/17 sp sizes are fixed here, so the library's own colour and size
        // attributes have no effect in this stub.
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setSingleLine(true);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private CharSequence text(AttributeSet attrs, int index) {
        int resId = attrs.getAttributeResourceValue(index, 0);
        return resId != 0 ? getResources().getText(resId) : attrs.getAttributeValue(index);
    }

    private void setIcon(TextView view, int resId) {
        Drawable icon = resId != 0 ? getContext().getDrawable(resId) : null;
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    private void updateSideVisibility() {
        for (TextView side : new TextView[]{leftView, rightView}) {
            boolean empty = side.getText().length() == 0 && side.getCompoundDrawablesRelative()[0] == null;
            side.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    public TitleBar setTitle(int resId) {
        return setTitle(getResources().getText(resId));
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }
}
