package cn.com.cyvonex.libs.rookieconfig.core.http;

import androidx.annotation.StringDef;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives strategy, failover, timing and network events. HttpEngine starts with
 * DefaultChainMonitor, and setChainMonitor replaces it.
 */
public interface ChainMonitor {

    @StringDef({TYPE_EMAS, TYPE_HTTP, TYPE_NONE})
    @interface CHAIN_TYPE {
    }

    String TYPE_EMAS = "EMAS";
    String TYPE_HTTP = "HTTP";
    String TYPE_NONE = "NONE";

    /**
     * @param emasWeight
     * @param httpWeight
     * @param freezeLane
     * @param unFreezeLane
     */
    void onAdjustStrategy(int emasWeight, int httpWeight, String freezeLane, String unFreezeLane);

    /**
     * 某一条链路切换失败或者成功的进行通知，以便进行上报
     *
     * @param lane            服务的通道
     * @param changeFromChain 从谁那里切换过来
     * @param changeToChain   切换到谁那里
     * @param result          成功还是失败
     */
    void onFailOver(String lane, @CHAIN_TYPE String changeFromChain, @CHAIN_TYPE String changeToChain, @RESULT_TYPE String result);

    /**
     * @param emasTime
     * @param httpTime
     */
    void onGetTime(long emasTime, long httpTime);

    /**
     * 网络监听，collect log request & response
     */
    void onTrackNet(Request request, Response response, String lane, long mediaType, IOException exception);

    @StringDef({RESULT_FAIL, RESULT_SUCCESS})
    @interface RESULT_TYPE {
    }

    String RESULT_FAIL = "fail";
    String RESULT_SUCCESS = "success";

}
