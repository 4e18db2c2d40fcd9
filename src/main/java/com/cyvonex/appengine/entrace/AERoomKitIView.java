package com.cyvonex.appengine.entrace;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bridge.AEWebView;
import com.cyvonex.study.baseelement.IView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The room screen as its page and services see it: its views, the loading and empty states, the page load and
 * the ways out.
 */
public interface AERoomKitIView extends IView {
    void hideBottomBar();

    void noNetwork();

    void error();

    void noNetDialog();

    void hideProgress();

    void loadwy(boolean isError);

    void useDismissEmpty();

    void showProgress();

    void showdialog();

    void pageBack();

    AEWebView getHyperView();

    SimpleDraweeView getBackView();

    SimpleDraweeView getView_hy_bg();

    SimpleDraweeView getView_hy_bg_foreground();

    ImageView getView_hy_bg_repeat();

    RelativeLayout getRootView();

    void setMobileDialog(Dialog dialog);
}
