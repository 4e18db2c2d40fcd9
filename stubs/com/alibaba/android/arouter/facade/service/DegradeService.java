/* Stand-in for the ARouter fork's DegradeService: asked when a route is lost; it may navigate elsewhere. */
package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface DegradeService extends IProvider {
    Object onLost(Context context, Postcard postcard, NavigationCallback callback);
}
