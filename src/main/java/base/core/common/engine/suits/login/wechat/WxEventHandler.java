package base.core.common.engine.suits.login.wechat;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.sdk.login.engine.suite.ui.wx.WXDispatchManager;

/**
 * Hands WeChat's OAuth answer to the screen waiting for it: the auth code, or null when the user
 * did not authorize or the answer does not carry the request's state.
 */
public class WxEventHandler implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String state = ((SendAuth.Resp) resp).state;
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK && WxApiManager.authState != null
                    && WxApiManager.authState.equals(state) ? ((SendAuth.Resp) resp).code : null;
            WXDispatchManager.getInstance().dispatch(code);
        }
    }
}
