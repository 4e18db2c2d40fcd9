/*
 * Item decoration for linear RecyclerViews that reserves a gap after each item and paints a
 * divider into it, taken from the theme's listDivider drawable, a drawable resource, or a solid
 * color. getItemOffsets reserves the space and onDraw paints within it. The orientation is the
 * list's: a vertical list gets horizontal lines under each child, a horizontal list gets vertical
 * lines to the right. The first item also gets startOffset before it, and the last gets endOffset
 * after it in place of a divider gap.
 */
package com.cyvonex.app.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用方法：一般两句代码，第一句，构造方法实例化RecyclerViewDivider，第二句，addItemDecoration(itemDecoration);
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * In pixels; used both as the reserved gap between items and as the drawn line thickness.
     */
    public int dividerSize = 2;//分割的高度
    public int startOffset = 0;//列表首部的偏移量
    public int endOffset = 0;//列表底部的偏移量
    public int paddingStart = 0;//分割线起始的padding
    public int paddingEnd = 0;//分割线终点的padding
    /**
     * The color constructor sets only this paint and clears divider; the other constructors leave
     * it null, so at most one source draws.
     */
    public Paint dividerPaint;//图源画笔
    public Drawable divider;//分割线的图源
    public int orientation;//分割线的方向
    public boolean showLastDivider = false;

    /**
     * @param context     上下文
     * @param orientation 分割线方式，目前分为横向，竖向
     */
    public RecyclerViewDivider(Context context, int orientation) {
        // Only LinearLayout.VERTICAL or HORIZONTAL are accepted; anything else fails at
        // construction.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // Reads the theme's listDivider drawable, then recycles the TypedArray as required.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * @param context     上下文
     * @param orientation 分割线方式，目前分为横向，竖向
     * @param drawableId  需要填充的资源，即R.drawable.xxx
     */
    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // Size comes from the drawable's intrinsic height; drawables with no intrinsic size report
        // -1, so the value is raised to 1.
        dividerSize = divider.getIntrinsicHeight();
        if (dividerSize <= 0) {
            dividerSize = 1;
        }
    }

    /**
     * @param context     上下文
     * @param orientation 分割线方向
     * @param dividerSize 分割线尺寸，单位为px
     * @param color       填充颜色值
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Clears the theme drawable so only the paint draws.
        divider = null;
    }

    /**
     * Draws a vertical line right of each child's margin, dividerSize wide, shortened by
     * paddingStart at the top and paddingEnd at the bottom. The last adapter item gets no line
     * unless showLastDivider is set.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        final int itemCount = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Only the last adapter item is skipped, checked by adapter position, since visible
            // children may be any slice of the list.
            if (!showLastDivider && parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits just past the child's right margin, inside the gap reserved by
            // getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                // Drawable and paint use the same rectangle, so either source fills the identical
                // band.
                divider.setBounds(left, top + paddingStart, right, bottom - paddingEnd);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top + paddingStart, right, bottom - paddingEnd, dividerPaint);
            }
        }
    }

    /**
     * Draws a horizontal line under each child's margin, dividerSize high, shortened by
     * paddingStart on the left and paddingEnd on the right. The last adapter item gets no line
     * unless showLastDivider is set.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        final int itemCount = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!showLastDivider && parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // E.g. bottom 300, bottom margin 8 and size 2 give a band from 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left + paddingStart, top, right - paddingEnd, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left + paddingStart, top, right - paddingEnd, bottom, dividerPaint);
            }
        }
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    /**
     * @param startOffset 首部的偏移量
     */
    public void setStartOffset(int startOffset) {
        // Applied only to the first item, or to the sole item of a one-item list.
        this.startOffset = startOffset;
    }

    /**
     * @param endOffset 设置底部的偏移量
     */
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With zero items outRect stays as passed. For three items in a vertical list with
        // startOffset 10, endOffset 20 and size 2, positions 0, 1 and 2 get top/bottom of 10/2,
        // 0/2 and 0/20; a single item gets 10/20.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int itemCount = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
        if (orientation == LinearLayout.VERTICAL) {
            if (itemCount == 1) {
                outRect.set(0, startOffset, 0, endOffset);
            } else if (itemCount > 1) {
                if (childAdapterPosition == 0) {
                    outRect.set(0, startOffset, 0, dividerSize);
                } else if (childAdapterPosition == itemCount - 1) {
                    outRect.set(0, 0, 0, endOffset);
                } else {
                    outRect.set(0, 0, 0, dividerSize);
                }
            }
        } else {
            if (itemCount == 1) {
                outRect.set(startOffset, 0, endOffset, 0);
            } else if (itemCount > 1) {
                if (childAdapterPosition == 0) {
                    outRect.set(startOffset, 0, dividerSize, 0);
                } else if (childAdapterPosition == itemCount - 1) {
                    outRect.set(0, 0, endOffset, 0);
                } else {
                    outRect.set(0, 0, dividerSize, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            // A vertical list is separated by horizontal lines, and a horizontal list by vertical
            // ones.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * @param gravity 分割线尺寸，单位为px
     */
    public void setDividerSize(int gravity) {
        // The value becomes both the reserved gap and the line thickness.
        dividerSize = gravity;
    }

    /**
     * 设置分割线两端的padding
     *
     * @param startPadding 分割线起始的padding
     * @param endPadding   分割线终点的padding
     */
    public void setPadding(int startPadding, int endPadding) {

        // Padding shortens the drawn line at both ends but leaves the reserved gap unchanged.
        paddingStart = startPadding;
        paddingEnd = endPadding;

    }
}
