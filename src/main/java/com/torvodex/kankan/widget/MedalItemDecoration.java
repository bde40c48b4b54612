/*
 * Leaves spacing around each medal cell and draws a small triangle and a name label in an extra
 * strip under selected cells. getItemOffsets adds labelHeight to the bottom of selected cells, or
 * of every cell when decorationAlwaysExisted is set. onDrawOver then paints over the children: the
 * triangle at the top of the strip and the text on its background below it. Offsets follow
 * view.isSelected, so they change only when RecyclerView recomputes them during layout.
 */
package com.torvodex.kankan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.kankan.widget.library.utils.SizeUtil;

/**
 * 勋章格子的装饰：选中的勋章下方画一个小三角和它的名称（名称取自条目的 contentDescription）
 */
public class MedalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * A 24 dp strip, of which the triangle takes a quarter.
     */
    private final int labelHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable triangleDrawable;
    private Drawable textBackground;
    private boolean decorationAlwaysExisted;

    /**
     * @param space 条目四周的间距（px）
     */
    public MedalItemDecoration(Context context, int space) {
        this.space = space;
        this.labelHeight = SizeUtil.dipTopx(context, 24);
        textPaint.setTextSize(SizeUtil.dipTopx(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 为 true 时每一行都留出名称的位置，选中与否不会让格子跳动
     */
    public void setDecorationAlwaysExisted(boolean decorationAlwaysExisted) {
        this.decorationAlwaysExisted = decorationAlwaysExisted;
    }

    public void setTextBackground(Drawable textBackground) {
        this.textBackground = textBackground;
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public void setTriangleDrawable(Drawable triangleDrawable) {
        this.triangleDrawable = triangleDrawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For example, with space 10 and labelHeight 72, the bottom offset is 82 when the label
        // strip applies and 10 otherwise.
        outRect.set(space, space, space, space + (decorationAlwaysExisted || view.isSelected() ? labelHeight : 0));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only selected cells with a content description get a label.
            if (!child.isSelected() || child.getContentDescription() == null) {
                continue;
            }
            int centerX = (child.getLeft() + child.getRight()) / 2;
            // The strip starts at the child's bottom because the offsets sit outside the child.
            int top = child.getBottom();
            // For example, labelHeight 72 gives a triangle 36 wide and 18 tall.
            int triangle = labelHeight / 4;
            if (triangleDrawable != null) {
                triangleDrawable.setBounds(centerX - triangle, top, centerX + triangle, top + triangle);
                triangleDrawable.draw(c);
            }
            String text = child.getContentDescription().toString();
            // The background is as wide as the text plus one triangle height on each side.
            int halfWidth = (int) (textPaint.measureText(text) / 2) + triangle;
            if (textBackground != null) {
                textBackground.setBounds(centerX - halfWidth, top + triangle, centerX + halfWidth, top + labelHeight);
                textBackground.draw(c);
            }
            // Centres the text vertically in the strip below the triangle. Ascent is negative, so
            // subtracting half of descent plus ascent moves the baseline down.
            float baseline = top + triangle + (labelHeight - triangle) / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            c.drawText(text, centerX, baseline, textPaint);
        }
    }
}
