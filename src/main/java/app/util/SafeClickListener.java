package app.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Click listener that notifies ClickSoundPlayer, forwards the click to {@link #click(View)}
 * and reports it to Sensors analytics.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    /**
     * The order is fixed: sound player, then the subclass handler, then analytics. An exception in
     * click(v) skips the analytics report.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickSoundPlayer.getEnabledPlayer();
        click(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Subclasses handle the click here instead of overriding onClick.
     */
    public abstract void click(View v);
}
