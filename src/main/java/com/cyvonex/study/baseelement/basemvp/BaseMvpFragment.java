/*
 * Fragment counterpart of the MVP activity base: after super.onAttach the presenter is created and
 * given its model and view, and it is destroyed in onDetach, so it lasts for as long as the
 * fragment stays attached.
 */
package com.cyvonex.study.baseelement.basemvp;

import android.content.Context;

import com.cyvonex.study.baseelement.BaseFragment;

public abstract class BaseMvpFragment<M extends BaseModule, P extends BasePresenter> extends BaseFragment implements BaseMvp<M, P> {

    public P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(getIView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
