/*
 * Waits for the account state to become LOGIN, then detaches the activity's login observer and
 * replays the activity's launch intent through HongMengDispatchActivity.dispatchIntent. Other
 * states are ignored, so the intent is dispatched only after sign-in.
 */
package app.login;

import android.util.Log;

import androidx.lifecycle.Observer;

import cn.com.cyvonex.engine.suits.vklogincore.AccountState;

import com.cyvonex.dinotv.hongmeng.HongMengDispatchActivity;

import app.live.pending.AccountManager;

public class LoginStateObserver implements Observer<AccountState> {

    public final HongMengDispatchActivity activity;

    public LoginStateObserver(HongMengDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(AccountState accountState) {
        if (accountState == AccountState.LOGIN) {
            // Removing the activity's login observer before dispatching keeps later LOGIN updates
            // from dispatching the same intent again.
            AccountManager.INSTANCE.getAccountStateLiveData().removeObserver(HongMengDispatchActivity.getLoginObserver(activity));
            Log.d("dinotv_dispatch", "handleOuterRequest:user login success");
            HongMengDispatchActivity.dispatchIntent(activity, activity.getIntent());
        }

    }
}
