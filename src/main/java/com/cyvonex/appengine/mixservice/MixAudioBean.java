/*
 * Plain holder for one mixed-audio request: action and event codes, a group id, a list of media
 * entries or a single URL, and the callback to answer the page with.
 */
package com.cyvonex.appengine.mixservice;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;

import java.util.List;

public class MixAudioBean {

    /**
     * A value of -1 in action, gid and event means the field was never set; toString leaves out
     * isLocalPaths and jsCallback.
     */
    public int action = -1;
    public boolean isLocalPaths = false;
    public int gid = -1;
    public List<String> medias;
    public int event = -1;
    public String url;
    public AECommonCallback jsCallback;//js回调

    @Override
    public String toString() {
        return "MixAudioBean{" +
                "action=" + action +
                ", gid=" + gid +
                ", medias=" + medias +
                ", event=" + event +
                ", url='" + url +
                '}';
    }
}
