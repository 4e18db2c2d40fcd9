/*
 * Default ChainMonitor installed by HttpEngine. It writes strategy changes, failovers and timing
 * reports to the error log through RookieLogger and ignores network tracking.
 * HttpEngine.setChainMonitor replaces it when these reports should go elsewhere.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import rookie.config.internal.RookieLogger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class DefaultChainMonitor implements ChainMonitor {
    /**
     * The parameter names differ from the interface but keep its order: the third is the frozen
     * lane and the fourth the un-frozen one.
     */
    @Override
    public void onAdjustStrategy(int emasWeight, int httpWeight, String freezedLane, String disableLane) {
        RookieLogger.error("onAdjustStrategy: emasWeight:" + emasWeight + "; http:" + httpWeight + " ; freezedlane :" + freezedLane + "; disablelane" + disableLane);
    }

    @Override
    public void onFailOver(String lane, String changeFromChain, String changeToChain, String result) {
        RookieLogger.error("onFailOver: " + lane + "; from " + changeFromChain + "; to " + changeToChain + " ; result " + result);
    }

    @Override
    public void onGetTime(long emasTime, long httpTime) {
        // Logs the two times as emasTime:httpTime after the fixed label.
        RookieLogger.error("onGetTime: http:longChain =" + emasTime + ":" + httpTime);
    }

    /**
     * request && response
     *
     * @param request
     * @param response
     * @param laneId
     * @param media_type
     * @param exception
     */
    @Override
    public void onTrackNet(Request request, Response response, String laneId, long media_type, IOException exception) {

    }
}
