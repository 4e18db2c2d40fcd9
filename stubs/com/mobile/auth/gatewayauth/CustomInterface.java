/* Stand-in for the carrier one-click login SDK: click callback of a view the app adds to its auth page. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
