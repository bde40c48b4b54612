/*
 * Replaces a text range with a rounded rectangle and the text drawn on it. getSize and draw use
 * the same width, the text width plus padding on both sides. For example, text size 40 gives 10 px
 * of padding on each side.
 */
package com.torvodex.kankan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆角背景文字：文字画在一块圆角矩形上，左右各留四分之一字号的内边距。
 */
public class RoundBgSpan extends ReplacementSpan {

    private final int mTextColor;
    private final int mBgColor;
    private final int mRadius;

    public RoundBgSpan(int textColor, int bgColor, int radius) {
        this.mTextColor = textColor;
        this.mBgColor = bgColor;
        this.mRadius = radius;
    }

    private float getPadding(Paint paint) {
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the line height stays that of the text.
        return Math.round(paint.measureText(text, start, end) + getPadding(paint) * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // The paint is shared with the surrounding text, so its colour is restored at the end.
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + getPadding(paint) * 2;
        paint.setColor(mBgColor);
        // The background fills the line from top to bottom.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        // The text is shifted right by the left padding and drawn on the line's own baseline.
        canvas.drawText(text, start, end, x + getPadding(paint), y, paint);
        paint.setColor(oldColor);
    }
}
