/*
 * Runs on the activity's main looper and turns each message code from CaptchaDialogHelper into the
 * matching dialog operation through the helper's static accessors. Resume, pause and dismiss also
 * release the session afterward, so the helper posts no further requests. Create builds the
 * controller and a CaptchaWebListener bound to this handler, and result forwards msg.obj as init
 * data.
 */
package app.captcha;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.captcha.core.CaptchaController;

public class CaptchaHandler extends Handler {

    public final CaptchaDialogHelper session;

    public CaptchaHandler(CaptchaDialogHelper session, Looper looper) {
        super(looper);
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (what == CaptchaDialogHelper.MSG_SHOW) {
            CaptchaDialogHelper.handleShow(session);
        } else if (what == CaptchaDialogHelper.MSG_RESUME) {
            CaptchaDialogHelper.handleResume(session);
            session.release();
        } else if (what == CaptchaDialogHelper.MSG_PAUSE) {
            CaptchaDialogHelper.handlePause(session);
            session.release();
        } else if (what == CaptchaDialogHelper.MSG_CREATE) {
            // Only this branch checks the activity itself. If it is gone, no controller or
            // listener is made, and later messages find the dialog null.
            if (CaptchaDialogHelper.getActivityRef(session) == null
                    || CaptchaDialogHelper.getActivityRef(session).get() == null
                    || CaptchaDialogHelper.getActivityRef(session).get().isFinishing()) {
                return;
            }
            CaptchaDialogHelper.setDialog(session,new CaptchaController(CaptchaDialogHelper.getActivityRef(session).get()));
            CaptchaDialogHelper.setListener(session,new CaptchaWebListener(this));
        } else if (what == CaptchaDialogHelper.MSG_RESULT) {
            final Object obj = msg.obj;
            CaptchaDialogHelper.handleResult(session,obj);
        } else if (what == CaptchaDialogHelper.MSG_DISMISS) {
            CaptchaDialogHelper.handleDismiss(session);
            session.release();
        }
    }
}
