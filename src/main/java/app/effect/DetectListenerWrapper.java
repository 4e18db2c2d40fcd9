/*
 * Detection listener that first passes every engine event to an optional inner listener. It then
 * reports each detection change back through EffectService's controller as JSON.
 */
package app.effect;

import android.util.Log;

import com.cyvonex.visioneffect.display.DetectListener;

import org.json.JSONObject;

public class DetectListenerWrapper implements DetectListener {

    private final EffectService effectService;
    private final DetectListener listener;

    public DetectListenerWrapper(EffectService effectService, DetectListener listener) {
        this.effectService = effectService;
        this.listener = listener;
    }


    @Override
    public void onBufferProcessed(byte[] bytes, int i, int i1) {
        if (listener != null) {
            listener.onBufferProcessed(bytes, i, i1);
        }
    }

    @Override
    public void onDetectChanged(String action, int data) {
        Log.d("AERoomKit", "count onDetectChanged: " + action + "---" + data);
        if (listener != null) {
            listener.onDetectChanged(action, data);
        }
        // Only action is always set. For faceDetect the value is added as count, and for
        // guestureDetect as type. For example, ("faceDetect", 2) yields
        // {"action":"faceDetect","count":2}, while any other action sends just its name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            switch (action) {
                case BridgeConstants.PARAM_ACTION_FACE:
                    jsonObject.put("count", data);
                    break;
                case BridgeConstants.PARAM_ACTION_GUESTURE:
                    jsonObject.put("type", data);
                    break;
            }
            effectService.serviceCallback("AERoomKit", "arEngineCtrlCallback", jsonObject, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
