/*
 * Checks each web module spec against PayManager: when its name is a pay URL, a fresh disabled
 * spec with the same name replaces it; otherwise the spec, or null, is returned unchanged.
 */
package app.core;

import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;

import app.pay.PayManager;
import hyper.bridge.ModuleSpec;

public class WebUrlInterceptor implements UrlInterceptor {

    public final DinoTVApplication app;

    public WebUrlInterceptor(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public ModuleSpec process(ModuleSpec moduleSpec) {
        if (moduleSpec != null) {
            if (PayManager.INSTANCE.interceptPayUrl(moduleSpec.getName())) {
                moduleSpec = ModuleSpec.create(moduleSpec.getName());
                moduleSpec.setEnabled(false);
            }
        }
        return moduleSpec;
    }
}
