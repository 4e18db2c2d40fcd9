/*
 * Sizes a FrameLayout so that one side follows the other by a fixed ratio. onMeasure reads the
 * incoming width or height spec, turns the derived side into an EXACTLY spec, and hands both specs
 * to FrameLayout's own measuring, which then sizes the children as usual. The mode and ratio come
 * from XML attributes on inflation or from the two setters. A ratio of zero or less, which is also
 * the XML default, leaves measurement untouched.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

/**
 * Frame layout whose height follows its width by mRatio (or whose width follows its height in
 * auto-width mode) whenever the ratio is positive.
 */
public class AutoSizeView extends FrameLayout {

    /**
     * Any value other than MODE_AUTO_WIDTH is treated as auto-height in onMeasure.
     */
    public int mMode = MODE_AUTO_HEIGHT;

    /**
     * Width divided by height; it stays 0 until it is set, and 0 disables resizing.
     */
    public float mRatio;

    /**
     * 自动调整高度
     */
    public static final int MODE_AUTO_HEIGHT = 0;

    public static final int MODE_AUTO_WIDTH = 1;

    public AutoSizeView(@NonNull Context context) {
        // Attributes are not read here, so a view built in code starts in auto-height mode with
        // ratio 0 until the setters are called.
        super(context);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoSizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.login_AutoSizeView);

        mMode = a.getInt(R.styleable.login_AutoSizeView_mode, MODE_AUTO_HEIGHT);
        mRatio = a.getFloat(R.styleable.login_AutoSizeView_ratio, 0);
        // The TypedArray is pooled, so it is recycled as soon as both values are read.
        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-positive ratio falls back to plain FrameLayout measuring, which also keeps the
        // division below from dividing by zero.
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int originHeight = MeasureSpec.getSize(heightMeasureSpec);
        int originHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (mMode == MODE_AUTO_WIDTH) {
            if (originHeightMode == MeasureSpec.EXACTLY || originHeightMode == MeasureSpec.AT_MOST) {
                // AT_MOST is treated like an exact height. For example, a height of 400 with ratio
                // 1.5 gives an exact width of 600 px; the cast drops any fraction.
                int newWidth = (int) (originHeight * mRatio);
                super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                // An UNSPECIFIED height gives no size to derive from, so the incoming specs are
                // used as they are.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }

        if (originWidthMode == MeasureSpec.EXACTLY || originWidthMode == MeasureSpec.AT_MOST) {
            // For example, a width of 1080 with ratio 1.78 gives 606.7, which truncates to 606;
            // the height is forced EXACTLY even if the parent offered less.
            int newHeight = (int) (originWidth / mRatio);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only stores the value; it takes effect at the next measure pass, which this method does not
     * request.
     */
    public void setRatio(float mRatio) {
        this.mRatio = mRatio;
    }

    /**
     * 设定自适应模式。不设定的话默认自适应高度
     */
    public void setRatioMode(int ratioMode) {
        this.mMode = ratioMode;
    }
}
