package app.brirorio;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.BriroRioActivity;
import com.cyvonex.app.brirorio_manager.BriroRioService;

/**
 * 点击后打开可视化埋点页面
 **/
public class OpenBriroRioListener implements View.OnClickListener {

    public final BriroRioService service;

    public OpenBriroRioListener(BriroRioService service) {
        this.service = service;
    }

    /**
     * Opens BriroRioActivity from the service's application context. NEW_TASK is needed because
     * a non-Activity context has no task to launch into. The click is then reported to Sensors
     * Data.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(), BriroRioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(service.getApplicationContext(), intent, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
