/* Stand-in for the carrier one-click login SDK: a view the app adds to the auth page, with its click. */
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    final View view;
    final int rootViewId;
    final CustomInterface customInterface;

    AuthRegisterViewConfig(Builder b) {
        view = b.view;
        rootViewId = b.rootViewId;
        customInterface = b.customInterface;
    }

    public static class Builder {
        View view;
        int rootViewId;
        CustomInterface customInterface;

        public Builder setView(View view) { this.view = view; return this; }

        public Builder setRootViewId(int rootViewId) { this.rootViewId = rootViewId; return this; }

        public Builder setCustomInterface(CustomInterface customInterface) { this.customInterface = customInterface; return this; }

        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(this); }
    }
}
