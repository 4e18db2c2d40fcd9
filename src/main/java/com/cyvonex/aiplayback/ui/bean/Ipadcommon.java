/*
 * Lets the page signal that it is alive: each postHeartbeat call posts a Heartbeat marked "h5
 * heartbeat" on the default EventBus.
 */
package com.cyvonex.aiplayback.ui.bean;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.taobao.weex.annotation.JSMethod;

import org.greenrobot.eventbus.EventBus;

/**
 * The page's common calls: hyper://ipadcommon/postHeartbeat, its heartbeat.
 */
@Module(name = "ipadcommon")
public class Ipadcommon extends HyperModule {

    @JSMethod
    public void postHeartbeat() {
        EventBus.getDefault().post(new Heartbeat("h5 heartbeat"));
    }
}
