/*
 * Per-business endpoint of the message channel. sendData wraps text through the shared ImEngine,
 * stamps it with businessId and sends it. ImEngine calls the two on-methods with down data and
 * responses, and these are forwarded to receiver when one is set.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

public class BusinessImEngine{

    public String businessId;
    public ImReceiver receiver;

    public BusinessImEngine(String businessId, ImReceiver receiver) {
        this.businessId = businessId;
        this.receiver = receiver;
    }

    public void onReceiveDownData(String dataId, String subject, String body){
        if (receiver!=null) {
            receiver.onReceiveDownData(dataId, subject, body);
        }
    }

    public void onResponse(String dataId, int code, String body){
        if (receiver!=null) {
            receiver.onReceiveResponse(dataId, code, body);
        }
    }


    /**
     * Null or empty data returns null and sends nothing.
     */
    public String sendData(String data){
        if (!TextUtils.isEmpty(data)) {
            VKChannelMessage message = ImEngine.getInstance().generateVKChannelMessage(data);
            message.businessId = businessId;
            return ImEngine.getInstance().sendData(message);
        } else {
            return null;
        }
    }
}
