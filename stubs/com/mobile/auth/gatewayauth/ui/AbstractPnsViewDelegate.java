/* Stand-in for the carrier one-click login SDK: gets the view the SDK inflated from an app layout. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
