/*
 * Holds the text, click listeners and optional custom view for one CustomDialog, and binds them
 * into the dialog's views when installContent runs. A builder's AlertParams copies its non-null
 * values into the controller through the private setters. CustomDialog.onCreate then calls
 * installContent, which either uses the supplied custom view as it is or inflates the standard
 * layout and fills in the title, content and buttons. A button click calls the caller's listener,
 * dismisses the dialog and reports the click to the analytics helper.
 */
package com.cyvonex.parentback.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.parentback.R;

public class BPDialogController {
    public Context mContext;
    public CustomDialog mDialog;

    /**
     * Looked up from the standard layout in installContent; they stay null when a custom view is
     * used.
     */
    public TextView mTitleView;
    public TextView mContentView;
    public TextView mPositiveView;
    public TextView mNegativeView;
    public View mDialogView;
    public View dividerView;

    /**
     * Read only while installContent runs, which happens from CustomDialog.onCreate, so later
     * changes do not reach the views.
     */
    public CharSequence mTitle;
    public CharSequence mContent;
    public CharSequence mPositive;
    public CharSequence mNegative;

    public DialogInterface.OnClickListener mPositiveListener;
    public DialogInterface.OnClickListener mNegativeListener;

    public BPDialogController(Context context, CustomDialog dialog) {
        mContext = context;
        mDialog = dialog;
    }

    private void setTitle(CharSequence title) {
        mTitle = title;
    }

    private void setContent(CharSequence content) {
        mContent = content;
    }

    private void setPositive(CharSequence positive, DialogInterface.OnClickListener listener) {
        mPositive = positive;
        mPositiveListener = listener;
    }

    private void setNegative(CharSequence negative, DialogInterface.OnClickListener listener) {
        mNegative = negative;
        mNegativeListener = listener;
    }

    private void setView(View view) {
        mDialogView = view;
    }

    private void setTitleView(CharSequence title) {
        // Both branches set a right padding of dip2px(mContext, 8) on the content; only the branch
        // without a title adds the same amount at the top.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
            mContentView.setPadding(0, BPDisplayUtil.dip2px(mContext, 8), BPDisplayUtil.dip2px(mContext, 8), 0);
        } else {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
            mContentView.setPadding(0, 0, BPDisplayUtil.dip2px(mContext, 8), 0);
        }
    }

    private void setContentView(CharSequence content) {
        // Empty or null content hides the view; otherwise the text replaces the layout's text.
        if (TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.GONE);
        } else if (mContentView != null) {
            mContentView.setText(content);
        }
    }

    private void setPositiveView(CharSequence positive) {
        // Tests the stored field instead of the argument; installContent passes that same field,
        // so the two agree. With no positive text the view keeps what the layout defines and gets
        // no click handler.
        if (mPositive != null) {
            mPositiveView.setText(positive);
            mPositiveView.setOnClickListener(onPositiveClickListener);
        }
    }

    private void setNegativeView(CharSequence negative) {
        // Without negative text, both the negative button and its divider are hidden, leaving the
        // positive button on its own; with text, the divider is made visible.
        if (mNegative != null) {
            mNegativeView.setText(negative);
            dividerView.setVisibility(View.VISIBLE);
            mNegativeView.setOnClickListener(onNegativeClickListener);

        } else {
            mNegativeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    public void installContent() {
        // A custom view replaces the standard layout completely; title, content and button values
        // are then ignored and the view fields stay null.
        if (mDialogView != null) {
            mDialog.setContentView(mDialogView);
        } else {
            mDialog.setContentView(R.layout.lib_ui_components_layout_dialogaibp);
            mTitleView = mDialog.findViewById(R.id.txv_title);
            mContentView = mDialog.findViewById(R.id.txv_content);
            mPositiveView = mDialog.findViewById(R.id.txv_positive);
            mNegativeView = mDialog.findViewById(R.id.txv_negative);
            dividerView = mDialog.findViewById(R.id.button_divider);
            setTitleView(mTitle);
            setContentView(mContent);
            setPositiveView(mPositive);
            setNegativeView(mNegative);
        }
    }

    public View.OnClickListener onPositiveClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mPositiveListener != null) {
                // The listener receives the clicked view's id as its which argument, not a
                // DialogInterface button constant. It runs before dismiss, so the dismiss listener
                // fires after it.
                mPositiveListener.onClick(mDialog, R.id.txv_positive);
            }
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public View.OnClickListener onNegativeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mNegativeListener != null) {
                // Mirrors the positive handler, passing R.id.txv_negative as which.
                mNegativeListener.onClick(mDialog, R.id.txv_negative);
            }
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * 参数
     */
    static class AlertParams {
        /**
         * Filled by the builders; null means unset, and apply then leaves the matching controller
         * field unchanged.
         */
        public String mTitle;
        public String mContent;
        public String mPositive;
        public String mNegative;
        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;
        /**
         * Not copied by apply; the builders' create sets it on the dialog directly.
         */
        public DialogInterface.OnDismissListener mDismissListener;
        public View mDialogView;

        public AlertParams() {
        }

        public void apply(BPDialogController dialog) {
            if (mDialogView != null) {
                dialog.setView(mDialogView);
            }
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mContent != null) {
                dialog.setContent(mContent);
            }
            if (mPositive != null) {
                dialog.setPositive(mPositive, mPositiveListener);
            }
            if (mNegative != null) {
                dialog.setNegative(mNegative, mNegativeListener);
            }
        }
    }
}
