package com.cyvonex.study.baseelement.basemvp;

/**
 * A page that makes its presenter and model.
 */
public interface BaseMvp<M extends BaseModule, P extends BasePresenter> {
    P createPresenter();

    M createModel();
}
