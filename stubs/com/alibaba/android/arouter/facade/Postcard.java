/* Stand-in for the ARouter fork's Postcard: one route request (path, URI, extras, flags) and the
   chain of requests it was degraded from (preProtocol). navigation() hands it to ARouter. */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private String path;
    private Uri uri;
    private Bundle mBundle = new Bundle();
    private int flags = 0;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private Class<?> destination;
    private Postcard preProtocol;

    public Postcard() {
    }

    public Postcard(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Postcard setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public Postcard getPreProtocol() {
        return preProtocol;
    }

    public void setPreProtocol(Postcard preProtocol) {
        this.preProtocol = preProtocol;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard addFlags(int flag) {
        this.flags |= flag;
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, -1, callback);
    }

    public void navigation(Activity activity, int requestCode) {
        navigation(activity, requestCode, null);
    }

    public void navigation(Activity activity, int requestCode, NavigationCallback callback) {
        ARouter.getInstance().navigation(activity, this, requestCode, callback);
    }

    @Override
    public String toString() {
        return "Postcard{path='" + path + "', uri=" + uri + ", extras=" + mBundle + ", destination=" + destination + "}";
    }
}
