/*
 * Navigation bar view for web pages that inflates its layout, looks up the back, title,
 * right-text, close and container views, and offers setters for text, colour and visibility. Back
 * and right-text taps go to BackClickListener and RightTextClickListener objects built around this
 * bar, while setOnBackClickListener and setOnRightTextClickListener only store callbacks in public
 * fields without attaching them to views. A TitleLayoutListener built around this bar is added as
 * a global layout listener during inflation, and changeTitleLocationRreal gives the title equal
 * side margins.
 */
package com.cyvonex.appengine.vkwebkit.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.appengine.R;

import navbar.listeners.BackClickListener;
import navbar.listeners.RightTextClickListener;
import navbar.listeners.TitleLayoutListener;

public class BaseNavBar extends FrameLayout {
    /**
     * View ids from the inflated layout used for the back button and the right text.
     */
    public static final  int BACK_BUTTON_ID =R.id.ll_back ;

    public static final int RIGHT_BUTTON_ID =R.id.mEditText;
    public View barLayout;

    public View mBackView;
    public TextView mTitleView;
    public RelativeLayout mCenterContainer;
    public TextView mRightTextView;
    public RelativeLayout mRightExtraContainer;

    public View mCloseBtn;

    public View mLeftContainer ;
    public View mRightContainer;

    /**
     * Filled only by the setters below; nothing in this class attaches them to a view.
     */
    public OnClickListener mOnBackClickListener;
    public OnClickListener mOnRightTextClickListener;



    public BaseNavBar(Context context) {
        super(context);
        initView(context);
    }

    public BaseNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    // Keeps the title centered by giving it equal side margins of the wider side container
    public final void changeTitleLocationRreal() {
        // Example: left 40, right 120 and bar width 200 give max 120, capped at 100, so both
        // margins become 100; the cap keeps margins from passing half the bar.
        int newPadding = Math.min(Math.max(mLeftContainer.getWidth(), mRightContainer.getWidth()), getWidth() / 2);
        MarginLayoutParams titleLayoutParams = (MarginLayoutParams) mTitleView.getLayoutParams();
        // Only the left margin is compared, since both margins are always set together below; an
        // unchanged value skips a new layout request.
        if (titleLayoutParams.leftMargin == newPadding) {
            return;
        }
        titleLayoutParams.leftMargin = newPadding;
        titleLayoutParams.rightMargin = newPadding;
        mTitleView.requestLayout();
    }


    /**
     * Field initializers run before the constructor body, so these listeners exist when initView
     * attaches them.
     */
    public OnClickListener backClickListener = new BackClickListener(this);

    public OnClickListener rightTextClickListener = new RightTextClickListener(this);

    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new TitleLayoutListener(this);

    private void initView(Context context){
        // Inflates into this FrameLayout itself; each lookup below needs its id in that layout, or
        // the following setOnClickListener calls fail on null.
        LayoutInflater.from(context).inflate(R.layout.base_webview_navgtion_bar, this);

        barLayout = findViewById(R.id.login_title_bar_layout);

        mBackView = findViewById(BACK_BUTTON_ID);
        mBackView.setOnClickListener(backClickListener);

        mTitleView = (TextView) findViewById(R.id.mTitleText);

        mCenterContainer = (RelativeLayout) findViewById(R.id.title_bar_center_container);

        mRightTextView = (TextView) findViewById(RIGHT_BUTTON_ID);
        mRightTextView.setOnClickListener(rightTextClickListener);

        mRightExtraContainer = (RelativeLayout) findViewById(R.id.title_bar_right_container);

        mCloseBtn = findViewById(R.id.btn_close);

        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
        // Added once per instance and never removed in this class.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

    }

    public void setRightText(int resId) {
        mRightTextView.setText(resId);
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextView.setVisibility(visibility);
    }

    public void setRightContainerVisibility(int visibility) {
        mRightExtraContainer.setVisibility(visibility);
    }

    public void setCenterContainerVisibility(int visibility) {
        mCenterContainer.setVisibility(visibility);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the number as scaled pixels (sp), whatever the parameter
     * name says.
     */
    public void setTitleTextSize(int dp) {
        mTitleView.setTextSize(dp);
    }

    public void setBarBackgroundColor(int color) {
        barLayout.setBackgroundColor(color);
    }

    public void setCloseVisibility(int visibility) {

        mCloseBtn.setVisibility(visibility);

    }

    /**
     * Hides or shows the whole bar, not only its inner layout.
     */
    public void setNavigitionBarVisible(int visiblity) {
        this.setVisibility(visiblity);
    }

    /**
     * Unlike back and right text, the close listener is attached straight to the button.
     */
    public void setOnCloseClickListener(OnClickListener clickListener){
        mCloseBtn.setOnClickListener(clickListener);
    }



    public void setOnBackClickListener(OnClickListener clickListener) {
        mOnBackClickListener = clickListener;
    }




    /**
     * Replaces any earlier center view and adds the new one at wrap-content size.
     */
    public void setViewToCenterContainer(View view) {
        mCenterContainer.removeAllViews();
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterContainer.addView(view, params);
    }

    /**
     * Replaces any earlier right-side view; null params default to wrap-content width and height.
     */
    public void setViewToRightContainer(View view, RelativeLayout.LayoutParams params) {
        mRightExtraContainer.removeAllViews();
        ViewGroup.LayoutParams innerParams = params;
        if (innerParams == null) {
            innerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mRightExtraContainer.addView(view, innerParams);
    }

    /**
     * Only stores the callback; the right text view keeps rightTextClickListener as its click
     * listener.
     */
    public void setOnRightTextClickListener(OnClickListener clickListener) {
        mOnRightTextClickListener = clickListener;
    }



}
