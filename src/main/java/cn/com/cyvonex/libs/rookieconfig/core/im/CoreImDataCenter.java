/*
 * This single shared data center is given to the dispatcher for every registered business id, and
 * it unpacks payloads for ImEngine. Downstream bytes are parsed as a JSON object: the biz field
 * selects the business engine and the body field is the text delivered. Responses are passed on as
 * the raw body string. Sent data ids are recorded in dataCenter so that contains can answer for
 * them.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import cn.com.cyvonex.libs.rookieconfig.core.AbsDataCenter;

import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreImDataCenter extends AbsDataCenter<String>{

    public static CoreImDataCenter INSTANCE = new CoreImDataCenter();

    public Map<String, String> dataCenter = new HashMap<>();

    public static CoreImDataCenter getInstance(){
        return INSTANCE;
    }


    @Override
    public boolean contains(String dataId) {
        return dataCenter.containsKey(dataId);
    }


    @Override
    public void updateWhenReceiveDownData(String dataType, String dataId, String subject, byte[] body, TaoBaseService.ExtraInfo extraInfo) {
        ImEngine.getInstance().dispatchDownData(dataId, subject, getBiz(body), unpack(body));
    }


    /**
     * Returns the biz field, an empty string when that field is absent, or null when the bytes are
     * not a JSON object.
     */
    private String getBiz(byte[] body) {
        String str = new String(body);
        try {
            JSONObject jsonObject = new JSONObject(str);
            return jsonObject.optString("biz");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String unpack(byte[] body) {
        String str = new String(body);
        try {
            JSONObject jsonObject = new JSONObject(str);
            return jsonObject.optString("body");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateWhenResponse(String dataId, int code, byte[] body) {
        ImEngine.getInstance().dispatchWhenResponse(dataId, code, new String(body));
    }

    @Override
    public void updateAfterSend(String dataId, int code) {

    }


    /**
     * The id is stored as both key and value, so a duplicate send keeps a single entry and returns
     * the same id.
     */
    @Override
    public String insertWhenSend(String s) {
        if (!dataCenter.containsKey(s)) {
            dataCenter.put(s, s);
        }
        return dataCenter.get(s);
    }

}
