/* Stand-in for the WeChat OpenSDK (WeChat sign-in, a service not reachable here). WeChat itself is
   played by this class: sendReq of an OAuth request, with the WeChat app (com.tencent.mm) installed,
   answers the way WeChat does, by starting the app's <package>.wxapi.WXEntryActivity with the answer
   in the intent's extras; handleIntent reads it back into a SendAuth.Resp for the handler.
   The user on the phone's WeChat is the system property "wechat.user" (default "wxuser1"); it
   authorizes unless "wechat.auth" is "deny" (errCode -4, no code). The code is
   "wx:" + user + ":" + a nonce, which the account service stand-in reads. */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String EXTRA_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
    static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) return false;
            SendAuth.Req auth = (SendAuth.Req) req;
            boolean deny = "deny".equals(System.getProperty("wechat.auth"));
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TYPE, SendAuth.TYPE);
            answer.putExtra(EXTRA_ERR, deny ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_STATE, auth.state);
            answer.putExtra(EXTRA_TRANSACTION, auth.transaction);
            if (!deny) {
                String user = System.getProperty("wechat.user", "wxuser1");
                answer.putExtra(EXTRA_CODE, "wx:" + user + ":" + UUID.randomUUID().toString().substring(0, 8));
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
