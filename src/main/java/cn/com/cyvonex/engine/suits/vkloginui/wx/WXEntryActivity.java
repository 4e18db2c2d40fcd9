/*
 * Transparent entry activity: on creation or on a new intent it passes the intent to the shared
 * WeChat API with a fresh WxEventHandler, then finishes at once.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.core.common.engine.suits.login.wechat.WxApiManager;
import base.core.common.engine.suits.login.wechat.WxEventHandler;

public class WXEntryActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing 0, 0 turns off the transition animation, so none plays while this short-lived
        // activity opens and closes.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance(this).getApi().handleIntent(this.getIntent(), new WxEventHandler());
        finish();
    }

    // 注意，这个方法需要复写
    @Override
    public void onNewIntent(Intent intent) {
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
        WxApiManager.getInstance(this).getApi().handleIntent(intent, new WxEventHandler());
        finish();
    }
}
