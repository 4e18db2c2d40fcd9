/*
 * Holds the credentials for one login attempt as a plain mutable model: an account plus either a
 * password or an SMS code, with loginType telling which of the two applies.
 */
package com.cyvonex.app.account.model;

/**
 * Desc: LoginInfo
 */
public class LoginInfo {

    /**
     * Names the two credential pairs; nothing in this class checks that the field matching the
     * chosen type is actually set.
     */
    public enum LoginType {
        ACCOUNT_AND_SMS,
        ACCOUNT_AND_PASSWORD
    }

    public String account;
    public String password;
    public String smsCode;

    public LoginType loginType;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
