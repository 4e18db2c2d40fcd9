/*
 * Draws a rounded ring behind the layout's children: an outer rounded rectangle filled with a
 * linear gradient, covered by a solid inner rounded rectangle inset by the stroke width. The
 * constructor reads radius, stroke width, inner color and two underscore-separated strings for
 * gradient colors and stop positions, then initPaint derives the outer radius. dispatchDraw paints
 * this background before the children, and the gradient and rectangles are rebuilt only when the
 * measured size changes.
 */
package com.cyvonex.study.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.study.utils.module_study_utils.R;

public class GradientRelativeLayout extends RelativeLayout {

    public Paint mInnerPaint; // 内部蒙层画笔
    public int mInnerRadius; // 内部蒙层圆角半径
    public Paint mOutterPaint; // 底下color画笔
    public int mOutterRadius; // 底下color圆角半径
    public int mStrokeWidth; // 圆环宽度
    public int mInnerColor; // 内部蒙层背景色
    /**
     * Used for both gradient stops when shader_color is empty or any of its tokens fails to parse.
     */
    public int defaultColor = Color.parseColor("#DDCCFF");
    /**
     * Underscore-separated color tokens, each given to Color.parseColor; "#FF0000_#0000FF" yields
     * two colors.
     */
    public String mShaderColor;
    /**
     * Underscore-separated stop positions matching the color tokens one to one, e.g. "0_1".
     */
    public String mShaderRegion;
    /**
     * Last measured size, used as the cache key for the shader and rectangles; both start at 0.
     */
    public float mHeight, mWidth;
    public RectF mOutterRect = new RectF();
    public RectF mInnerRect = new RectF();

    public GradientRelativeLayout(Context context) {
        this(context, null);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GradientRelativeLayout);
        mInnerRadius = (int) ta.getDimension(R.styleable.GradientRelativeLayout_inner_radius, 0);
        mStrokeWidth = (int) ta.getDimension(R.styleable.GradientRelativeLayout_stroke_width, 0);
        mInnerColor = ta.getColor(R.styleable.GradientRelativeLayout_inner_color, Color.WHITE);
        mShaderColor = ta.getString(R.styleable.GradientRelativeLayout_shader_color);
        mShaderRegion = ta.getString(R.styleable.GradientRelativeLayout_shader_region);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {

        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.FILL);
        mInnerPaint.setColor(mInnerColor);

        mOutterPaint = new Paint();
        mOutterPaint.setAntiAlias(true);
        mOutterPaint.setStyle(Paint.Style.FILL);

        // Adding the stroke width keeps the corners of the two rectangles concentric; inner radius
        // 10 and stroke 4 give an outer radius of 14.
        mOutterRadius = mInnerRadius + mStrokeWidth;
    }

    private void drawBackGround(Canvas canvas) {
        // On the first draw the cached size is 0, so any non-zero measurement builds the shader; a
        // 0x0 view keeps the empty rectangles.
        if (this.getMeasuredHeight() != mHeight || this.getMeasuredWidth() != mWidth) {
            mHeight = this.getMeasuredHeight();
            mWidth = this.getMeasuredWidth();
            // The gradient runs diagonally from top-left to bottom-right, and LinearGradient needs
            // the color and position arrays to have equal lengths.
            LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, mHeight, getColorByStr(), getRegionByStr(),
                    Shader.TileMode.REPEAT);
            mOutterPaint.setShader(linearGradient);
            mOutterRect = new RectF(0, 0, mWidth, mHeight);
            // Inset by the stroke width on every side, so the outer gradient shows only as a ring
            // of that width.
            mInnerRect = new RectF(mStrokeWidth, mStrokeWidth, mWidth - mStrokeWidth,
                    mHeight - mStrokeWidth);
        }

        // The outer shape must be drawn first so the inner fill covers its middle.
        canvas.drawRoundRect(mOutterRect, mOutterRadius, mOutterRadius, mOutterPaint);
        canvas.drawRoundRect(mInnerRect, mInnerRadius, mInnerRadius, mInnerPaint);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing before super places the ring under the child views.
        drawBackGround(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Builds a fresh array from all tokens and assigns it only after every token parses, so any
     * bad token leaves the default two-color pair.
     */
    public int[] getColorByStr() {
        int[] shaderColor = new int[2];
        shaderColor[0] = defaultColor;
        shaderColor[1] = defaultColor;
        if (!TextUtils.isEmpty(mShaderColor)) {
            try {
                String[] strs = mShaderColor.split("_");
                if (strs != null && strs.length > 0) {
                    int[] parsed = new int[strs.length];
                    for (int i = 0; i < strs.length; i++) {
                        parsed[i] = Color.parseColor(strs[i]);
                    }
                    shaderColor = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shaderColor;
    }

    /**
     * Works like getColorByStr: "0_0.5_1" gives three stops, and any unparsable token leaves the
     * default {0, 1}.
     */
    public float[] getRegionByStr() {
        float[] shaderRegion = new float[2];
        shaderRegion[0] = 0f;
        shaderRegion[1] = 1f;
        if (!TextUtils.isEmpty(mShaderRegion)) {
            try {
                String[] strs = mShaderRegion.split("_");
                if (strs != null && strs.length > 0) {
                    float[] parsed = new float[strs.length];
                    for (int i = 0; i < strs.length; i++) {
                        parsed[i] = Float.parseFloat(strs[i]);
                    }
                    shaderRegion = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return shaderRegion;
    }
}
