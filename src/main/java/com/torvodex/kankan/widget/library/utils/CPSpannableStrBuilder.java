/*
 * Fluent wrapper around one SpannableStringBuilder. Each appendText overload appends a piece and
 * covers exactly that range with its color, relative size and style spans, and appendDrawable
 * appends a single space carrying an ImageSpan. Null or empty text is skipped everywhere, so no
 * zero-length spans are created. build returns the live builder itself, so later appends still
 * change what it returned.
 */
package com.torvodex.kankan.widget.library.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 链式拼接带颜色、相对大小、字体样式和图片的文字
 */
public class CPSpannableStrBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public CPSpannableStrBuilder appendText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        return this;
    }

    public CPSpannableStrBuilder appendText(CharSequence text, int color) {
        return appendSpans(text, new ForegroundColorSpan(color));
    }

    /**
     * @param relativeSize 相对正常字号的倍数
     */
    public CPSpannableStrBuilder appendText(CharSequence text, float relativeSize) {
        return appendSpans(text, new RelativeSizeSpan(relativeSize));
    }

    public CPSpannableStrBuilder appendText(CharSequence text, int color, float relativeSize) {
        return appendSpans(text, new ForegroundColorSpan(color), new RelativeSizeSpan(relativeSize));
    }

    /**
     * @param style Typeface.BOLD 等
     */
    public CPSpannableStrBuilder appendText(CharSequence text, float relativeSize, int style) {
        return appendSpans(text, new RelativeSizeSpan(relativeSize), new StyleSpan(style));
    }

    public CPSpannableStrBuilder appendText(CharSequence text, int color, float relativeSize, int style) {
        return appendSpans(text, new ForegroundColorSpan(color), new RelativeSizeSpan(relativeSize), new StyleSpan(style));
    }

    /**
     * @param verticalAlignment ImageSpan.ALIGN_BOTTOM / ALIGN_BASELINE
     */
    public CPSpannableStrBuilder appendDrawable(Drawable drawable, int verticalAlignment, int width, int height) {
        if (drawable == null) {
            return this;
        }
        drawable.setBounds(0, 0, width, height);
        // The space is the character the ImageSpan draws over; the bounds set above decide the
        // image's size.
        return appendSpans(" ", new ImageSpan(drawable, verticalAlignment));
    }

    public CharSequence build() {
        return builder;
    }

    /**
     * New spans cover [start, end) of the appended text: appending "ab" after 3 existing
     * characters covers 3 to 5.
     */
    private CPSpannableStrBuilder appendSpans(CharSequence text, Object... spans) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text appended later from picking up this piece's
            // styling.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
