package cn.com.cyvonex.engine.pay;

import android.app.Application;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.core.AppNav;
import com.cyvonex.dinotv.EnvConfig;
import app.pay.PayManager;

/**
 * The pay module's start, run by medusa.module.ModuleRegistry: the pay manager with the environment's config.
 */
public class PayApplicationiProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        PayManager.INSTANCE.init(application, new PayConfig(AppNav.toPayEnv(EnvConfig.ENV)));
    }
}
