/*
 * Receives EMAS events for the application; onReceiverEvent has an empty body, so each event is
 * dropped.
 */
package app.core;

import cn.com.cyvonex.libs.rookieconfig.core.EmasInfo;
import cn.com.cyvonex.libs.rookieconfig.core.EmasListener;

import com.cyvonex.dinotv.DinoTVApplication;

public class EmasEventListener implements EmasListener {

    public final DinoTVApplication app;

    public EmasEventListener(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    public void onReceiverEvent(EmasInfo emasInfo) {

    }
}
