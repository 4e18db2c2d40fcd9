package app.captcha.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;

import java.util.List;

/**
 * The cells the phone sees, for the device data: one description each, in a JSON array; empty without
 * a phone or the location permission.
 */
public class CellInfoProvider {

    public JSONArray getCellInfo(Context context) {
        JSONArray cells = new JSONArray();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return cells;
        }
        List<CellInfo> all = manager.getAllCellInfo();
        if (all != null) {
            for (CellInfo cell : all) {
                cells.put(cell.toString());
            }
        }
        return cells;
    }
}
