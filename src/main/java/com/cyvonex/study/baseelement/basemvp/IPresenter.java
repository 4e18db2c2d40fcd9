package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

/**
 * A presenter holding its model and its view.
 */
public interface IPresenter<M, V extends IView> {
    void registerModel(M model);

    void registerView(V view);

    V getView();

    void destroy();
}
