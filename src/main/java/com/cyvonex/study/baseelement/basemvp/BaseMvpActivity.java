/*
 * Activity base that injects routes, builds its presenter through the BaseMvp factory methods and
 * hands it the model and the view from getIView, all before super.onCreate runs, so these are
 * already set during that call. After super.onDestroy it calls presenter.destroy, which drops the
 * view reference.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.os.Bundle;

import com.cyvonex.study.baseelement.BaseActivity;

import routing.core.impl.base.Router;

public abstract class BaseMvpActivity<M extends BaseModule, P extends BasePresenter> extends BaseActivity implements BaseMvp<M, P> {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.getInstance().inject(this); // 路由管理
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
