/* Stand-in for the carrier one-click login SDK: clicks on its auth page (700002 login button,
   700003 privacy checkbox {"isChecked"}, 700004 protocol link {"name", "url"}). */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, JSONObject jsonObject);
}
