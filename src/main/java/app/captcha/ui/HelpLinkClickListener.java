/*
 * On a click, asks the system to open a fixed web page through a VIEW intent, then reports the
 * click to the analytics helper.
 */
package app.captcha.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opens the Geetest home page in a browser when the view is clicked.
 */
public class HelpLinkClickListener implements View.OnClickListener {

    public final GT3GeetestButton button;
    public final Context context;

    public HelpLinkClickListener(GT3GeetestButton button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Any exception from parsing or starting the activity is swallowed, for example when no
        // app handles the intent, so the click then opens nothing.
        try {
            Uri parse = Uri.parse("http://www.geetest.com/first_page");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(parse);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
        // This sits after the try, so the click is tracked whether or not the page opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
