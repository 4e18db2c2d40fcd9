/*
 * Holds the model strongly and the view only through a WeakReference. As a result, getView returns
 * null before registerView, after destroy, or once the view has been collected, and callers must
 * check for null. destroy clears the reference and then calls the subclass hook onViewDestroy.
 */
package com.cyvonex.study.baseelement.basemvp;

import com.cyvonex.study.baseelement.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M, V extends IView> implements IPresenter<M, V> {

    public WeakReference<V> wrf;
    public M model;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        wrf = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        return wrf == null ? null : wrf.get();
    }

    @Override
    public void destroy() {
        if (wrf != null) {
            wrf.clear();
            wrf = null;
        }
        onViewDestroy();
    }

    public abstract void onViewDestroy();
}
