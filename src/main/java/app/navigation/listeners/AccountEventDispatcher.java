/*
 * Keeps one listener list per account event and fans each notification out to that list.
 * Subclasses supply only an account key; registration and dispatch methods are final. Callers pair
 * each add with a remove, and each notify method loops over its matching list, calling every
 * listener synchronously on the caller's thread in the order they were added. The lists are plain
 * public ArrayLists. A listener added twice is called twice, and nothing here protects a list from
 * being changed while it is being iterated.
 */
package app.navigation.listeners;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountEventDispatcher {

    /**
     * Abstract hook for the subclass's key; nothing in this class reads it.
     */
    public abstract String getAccountKey();

    /**
     * 登录回调监听集合
     */
    public List<LoginResultListener> loginResultListeners = new ArrayList<>();
    public List<SignUpResultListener> signUpResultListeners = new ArrayList<>();
    public List<CheckAndGetAccountListener> checkAndGetAccountListeners = new ArrayList<>();
    public List<AccountStateChangeListener> accountStateChangeListeners = new ArrayList<>();
    public List<CurrentBabyChangedListener> currentBabyChangedListeners = new ArrayList<>();   //当前宝贝切换监听集合



    /**
     * 添加登录结果监听
     */
    public final void addLoginResultListener(LoginResultListener listener) {
        // A null listener is stored as-is. Only notifyCurrentBabyChanged skips null entries; the
        // other notify loops call every entry.
        loginResultListeners.add(listener);
    }

    /**
     * 移除登录结果监听
     */
    public final void removeLoginResultListener(LoginResultListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener that was added twice
        // stays registered once.
        loginResultListeners.remove(listener);
    }

    /**
     * Sign-up notification without a user id: each listener gets the code and a null id, the same
     * as notifySignUpResult(code, null).
     */
    public final void notifySignUpResultCode(int returnCode) {
        for (SignUpResultListener listener : signUpResultListeners) {
            listener.onResult(returnCode, null);
        }
    }

    /**
     * 添加注册结果监听
     */
    public final void addSignUpResultListener(SignUpResultListener listener) {
        signUpResultListeners.add(listener);
    }

    /**
     * 移除注册结果监听
     */
    public final void removeSignUpResultListener(SignUpResultListener listener) {
        signUpResultListeners.remove(listener);
    }

    /**
     * 添加请求 Account数据集合
     */
    public final void addCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListeners.add(listener);
    }

    /**
     * 移除请求Account数据集合
     */
    public final void removeCheckAndGetAccountListener(CheckAndGetAccountListener listener) {
        checkAndGetAccountListeners.remove(listener);
    }

    /**
     * 添加账号状态改变监听
     */
    public final void addAccountStateChangeListener(AccountStateChangeListener listener) {
        accountStateChangeListeners.add(listener);
    }

    /**
     * 移除账号改变的监听
     */
    public final void removeAccountStateChangeListener(AccountStateChangeListener listener) {
        accountStateChangeListeners.remove(listener);
    }

    /**
     * 添加 Baby CurrentBabyChangedListener
     */
    public final void addCurrentBabyChangedListener(CurrentBabyChangedListener listener) {
        currentBabyChangedListeners.add(listener);
    }

    /**
     * 移除Baby CurrentBabyChangedListener
     */
    public final void removeCurrentBabyChangedListener(CurrentBabyChangedListener listener) {
        currentBabyChangedListeners.remove(listener);
    }


    /**
     * 循环监听集合 notify 登录结果
     */
    public final void notifyLoginResult(int returnCode, String accessToken) {
        // If a listener adds or removes a login listener from inside onResult, the ArrayList
        // iterator throws ConcurrentModificationException on its next step.
        for (LoginResultListener listener : loginResultListeners) {
            listener.onResult(returnCode, accessToken);
        }
    }

    /**
     * 使用 notifyLoginResult(int returnCode, String accessToken)
     */
    @Deprecated
    public final void notifyLoginResultCode(int returnCode) {
        // Uses the same loop as notifyLoginResult, but always passes a null token.
        for (LoginResultListener listener : loginResultListeners) {
            listener.onResult(returnCode, null);
        }
    }

    /**
     * check And Get Account
     */
    public final void notifyCheckAndGetAccountResult(int returnCode) {
        for (CheckAndGetAccountListener listener : checkAndGetAccountListeners) {
            listener.onResult(returnCode);
        }
    }

    /**
     * Sign Up Action
     */
    public final void notifySignUpResult(int returnCode, String userId) {
        for (SignUpResultListener listener : signUpResultListeners) {
            listener.onResult(returnCode, userId);
        }
    }

    /**
     * notifyPreLogout, notifyLogoutBefore and this method all go to accountStateChangeListeners.
     * The order in which they fire is up to the caller; nothing here enforces it.
     */
    public final void notifyLogoutAfter(boolean isMainLogout) {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onLogoutAfter(isMainLogout);
        }
    }

    public final void notifyPreLogout() {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onPreLogout();
        }
    }

    public final void notifyCurrentBabyChanged(String oldBabyId, String newBabyId) {
        for (CurrentBabyChangedListener listener : currentBabyChangedListeners) {
            // Null entries are skipped here, so a null registered through
            // addCurrentBabyChangedListener is harmless for this event only.
            if (listener != null)
                listener.onCurrentBabyChanged(oldBabyId, newBabyId);
        }
    }

    public final void notifyLogoutBefore(boolean isMainLogout) {
        for (AccountStateChangeListener listener : accountStateChangeListeners) {
            listener.onLogoutBefore(isMainLogout);
        }
    }
}
