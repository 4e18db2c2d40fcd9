/*
 * Shows a placeholder panel made of an icon, a title and an optional button, built from XML
 * attributes or from a builder object. Every constructor path ends in init, which inflates the
 * layout and fills mBtn, mTitle and mEmptyImg; those fields stay null until then, so the setters
 * and show methods must only run after construction. The three show methods swap in a preset icon
 * and a default title, then rewire the button through setView.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvonex.study.baseelement.R;

import app.util.SafeClickListener;

public class EmptyView extends LinearLayout {
    public Context mContext;
    public TextView mTitle;
    public View mEmptyImg;
    public Button mBtn;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML path: reads the styled attributes in initView and installs no click listener, so the
     * button has none until setOnclickListener or a show method runs.
     */
    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Builder path: skips the attribute reading and takes the icon, title, button text and
     * listener from the builder.
     */
    public EmptyView(Context context, BaseEmptyViewBuilder builder) {
        super(context);
        mContext = context;
        init(builder.emptyIconRes, builder.title, builder.btnDes, builder.emptyOnclick);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        TypedArray resource = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        String string = resource.getString(R.styleable.EmptyView_baseempty_btn_text);
        String string1 = resource.getString(R.styleable.EmptyView_baseempty_title);
        // A missing icon attribute yields 0, which init passes straight to setBackgroundResource.
        int anInt = resource.getResourceId(R.styleable.EmptyView_baseempty_src, 0);
        // The TypedArray is recycled before init runs because every value has already been copied
        // into locals.
        resource.recycle();
        init(anInt, string1, string, null);
    }

    public Button getButton() {
        return mBtn;
    }

    public void showDataError(View.OnClickListener listener) {
        showDataError(null, listener);
    }

    public void showNetError(View.OnClickListener listener) {
        showNetError(null, listener);
    }

    public void showDataNull(View.OnClickListener listener) {
        showDataNull(null, listener);
    }

    /**
     * Inflates the layout into this view. The button's visibility depends only on the button text:
     * for example, null or "" hides it even when a listener is given.
     */
    public void init(int emptyIconRes, String title, String btnDes, View.OnClickListener listener) {
        inflate(mContext, R.layout.base_widget_empty_view, this);

        mBtn = findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(listener);
        if (TextUtils.isEmpty(btnDes)) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnDes);
        }

        mTitle = findViewById(R.id.empty_title);
        mTitle.setText(title);

        mEmptyImg = findViewById(R.id.empty_icon);
        mEmptyImg.setBackgroundResource(emptyIconRes);
    }

    public void setEmptyImg(int res) {
        mEmptyImg.setBackgroundResource(res);
    }

    public void setOnclickListener(View.OnClickListener listener) {
        mBtn.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A null title falls back to the string resource, while an empty string is kept as is. In
     * setView, the button shows only when a listener is passed.
     */
    public void showDataError(String title, View.OnClickListener listener) {
        if (title == null) {
            title = getContext().getString(R.string.base_empty_data_error);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_error);
        setView(title, listener);
    }

    public void showDataNull(String title, View.OnClickListener listener) {
        if (title == null) {
            title = getContext().getString(R.string.base_empty_content_null);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_null);
        setView(title, listener);
    }

    public void showNetError(String title, View.OnClickListener listener) {
        if (title == null) {
            title = getContext().getString(R.string.base_empty_net_error);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_net_error);
        setView(title, listener);
    }

    /**
     * Unlike init, visibility here follows the listener rather than the button text. The lambda
     * captures the listener, so a null listener leaves a click handler that does nothing.
     */
    private void setView(String title, View.OnClickListener listener) {
        mTitle.setText(title);
        mBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void click(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        if (listener == null) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
        }
    }
}
