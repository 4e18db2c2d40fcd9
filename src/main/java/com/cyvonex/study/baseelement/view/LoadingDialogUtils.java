/*
 * Shows one full-screen loading dialog per instance: an animated resource drawable loaded through
 * Fresco, plus an optional message. The overloads store their flags in mIsCancel, mBackFinish and
 * mMsg and then call the listener-taking method. These fields are never reset, so a value set once
 * carries over to later calls on the same instance. Each show dismisses any previous dialog and
 * builds a new one. Null is returned whenever the activity is gone, the window is missing, or show
 * throws.
 */
package com.cyvonex.study.baseelement.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cyvonex.study.baseelement.R;

import app.analytics.SensorsHelper;
import app.util.AppContext;
import app.common.module.visualtrack.util.DisplayUtil;
import com.cyvonex.appengine.utils.DialogFullScreenUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;

public class LoadingDialogUtils {
    public Dialog loadingDialog;
    /**
     * Controls only whether touching outside cancels; the dialog itself is always cancelable.
     */
    public boolean mIsCancel = true;
    /**
     * When true, the dialog gets a key listener that dismisses the dialog and finishes the
     * activity.
     */
    public boolean mBackFinish = false;
    public String mMsg;
    public SimpleDraweeView baseProgressView;
    public TextView baseProgressMsg;

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Dialog getInstance() {
        return loadingDialog;
    }

    public final Dialog showLoadingDialog(Activity mContext, boolean isCancel) {
        mIsCancel = isCancel;
        return showLoadingDialog(mContext, null);
    }

    public final Dialog showLoadingDialog(Activity mContext, boolean isCancel, boolean backFinish) {
        mIsCancel = isCancel;
        mBackFinish = backFinish;
        return showLoadingDialog(mContext, null);
    }

    public final Dialog showLoadingDialog(Activity mContext, boolean isCancel, boolean backFinish, String msg) {
        mIsCancel = isCancel;
        mBackFinish = backFinish;
        mMsg = msg;
        return showLoadingDialog(mContext, null);
    }

    /**
     * Returns the shown dialog, or null. The activity state is checked again just before show,
     * because it can change while the view is being built.
     */
    public Dialog showLoadingDialog(final Activity mContext, DialogInterface.OnCancelListener listener) {
        if (mContext.isFinishing() || mContext.isDestroyed()) {
            return null;
        }
        dismissLoadingDialog();
        loadingDialog = new Dialog(mContext, R.style.CommonDialogTheme);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(mIsCancel);
        loadingDialog.setOnCancelListener(listener);
        if (mBackFinish) {
            // Acts on a single non-repeated event matching the tested action and key code. It
            // returns false so normal key handling also runs.
            loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if ((event.getAction() == 1) && (keyCode == 4) && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    mContext.finish();
                }
                return false;
            });
        }
        // Builds a res-scheme URI from the drawable's resource id so Fresco can load and animate a
        // local resource.
        Uri drawable = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.base_common_progress))
                .build();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.base_loading, null);
        baseProgressView = layout.findViewById(R.id.iv_base_loading);
        baseProgressMsg = layout.findViewById(R.id.tv_base_loading);
        BaseControllerListener<ImageInfo> listenerImage = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Once the image has loaded, the view is forced to 216 dp square. A null imageInfo
                // leaves the size from the layout.
                if (imageInfo == null) {
                    return;
                }
                baseProgressView.getLayoutParams().width = DisplayUtil.dpToPx(AppContext.getApplication(), 216.0F);
                baseProgressView.getLayoutParams().height = DisplayUtil.dpToPx(AppContext.getApplication(), 216.0F);
                baseProgressView.requestLayout();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(drawable).setControllerListener(listenerImage).setAutoPlayAnimations(true).build();
        baseProgressView.setController(controller);
        // An empty or null message hides the text view entirely.
        if (TextUtils.isEmpty(mMsg)) {
            baseProgressMsg.setVisibility(View.GONE);
        } else {
            baseProgressMsg.setVisibility(View.VISIBLE);
            baseProgressMsg.setText(mMsg);
        }
        loadingDialog.setContentView(layout);
        if (listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }
        // At this point loadingDialog already refers to the new, unshown dialog, so a later
        // dismissLoadingDialog finds it not showing and does nothing.
        if (loadingDialog.getWindow() == null) {
            return null;
        }
        DialogFullScreenUtils.setWindow(loadingDialog);
        if (!mContext.isFinishing() && !mContext.isDestroyed()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                // Exceptions from show are reported through SensorsHelper, and null is returned so
                // callers can tell the dialog never appeared.
                SensorsHelper.trackPageView("show_dialog_exception:", e.toString());
                return null;
            }
        } else {
            return null;
        }
        return loadingDialog;
    }
}
