/*
 * Connects the replay page and the native players in both directions. Page calls come in through
 * receiveJsData and go to the PBBaseControlImpl that the players hand over through canControl. The
 * players' answers come back through mClassCallback and reach the page as JSON through send. Until
 * canControl has run, every page call is dropped.
 */
package com.cyvonex.aiplayback.ui.presenter;

import android.app.Activity;

import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseControlImpl;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;

import java.util.List;

import hyper.bridge.WebBridgeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the page's PlayBack calls to the players' control, and the players' answers back to
 * the page as playback/&lt;rp name&gt; messages with {"media": {...}} or {"medias": [...]}.
 */
public class PlaybackPresenter {
    /**
     * Module name passed to invokeJsMethod with each answer.
     */
    public static final String MODULE = "playback";

    public final Activity mActivity;
    public final PBWebView mWebView;
    public PBBaseControlImpl mControl;

    public final PBIClassCallback mClassCallback = new PBIClassCallback() {
        @Override
        public void canControl(PBBaseControlImpl control) {
            // Stores the control that receiveJsData forwards to; a later call replaces it.
            mControl = control;
        }

        @Override
        public void rpReturnCurrentBuffer(PBMedia media) {
            // Single-media answers go under the key "media", list answers under "medias".
            send("rpReturnCurrentBuffer", "media", media);
        }

        @Override
        public void rpReturnCurrentBuffers(List<PBMedia> medias) {
            send("rpReturnCurrentBuffers", "medias", medias);
        }

        @Override
        public void rpSeekOver(PBMedia media) {
            send("rpSeekOver", "media", media);
        }

        @Override
        public void rpMediaStatus(PBMedia media) {
            send("rpMediaStatus", "media", media);
        }

        @Override
        public void rpMediaProgress(PBMedia media) {
            send("rpMediaProgress", "media", media);
        }

        @Override
        public void rpCanPlay(PBMedia media) {
            send("rpCanPlay", "media", media);
        }
    };

    public PlaybackPresenter(Activity activity, PBWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public PBIClassCallback getClassCallback() {
        return mClassCallback;
    }

    public void receiveJsData(PlayBackData data) {
        // Calls that arrive before canControl, or that carry no type, are dropped, not queued.
        if (mControl == null || data.type == null) {
            return;
        }
        switch (data.type) {
            case rpConfig:
                mControl.rpConfig(data.medias);
                break;
            case rpCreateMedia:
                mControl.rpCreateMedia(data.medias);
                break;
            case rpDestroyMedia:
                mControl.rpDestroyMedia(data.medias);
                break;
            case rpDestroyAllMedias:
                mControl.rpDestroyAllMedias();
                break;
            case rpSetCanPlayBufferLength:
                mControl.rpSetCanPlayBufferLength(data.length);
                break;
            case rpGetCurrentBuffer:
                mControl.rpGetCurrentBuffer(data.media);
                break;
            case rpGetCurrentBuffers:
                mControl.rpGetCurrentBuffers(data.medias);
                break;
            case rpPrepareMedias:
                mControl.rpPrepareMedias(data.medias);
                break;
            case rpPlayMedias:
                mControl.rpPlayMedias(data.medias);
                break;
            case rpPause:
                mControl.rpPause(data.medias);
                break;
            case rpResume:
                mControl.rpResume(data.medias);
                break;
            case rpSeek:
                mControl.rpSeek(data.medias);
                break;
            // config is not a players' command and ends here with nothing done.
            default:
                break;
        }
    }

    private void send(String method, String key, Object value) {
        // The page of a destroyed activity gets no further answers.
        if (mActivity.isDestroyed()) {
            return;
        }
        // Serialized with the bridge converter, then parsed again into org.json so it can nest
        // inside data: a List becomes a JSONArray, anything else a JSONObject. E.g. rpSeekOver
        // with a media sends {"media": {...}} as playback/rpSeekOver.
        String json = WebBridgeUtils.getJsonConverter().toJson(value);
        try {
            JSONObject data = new JSONObject();
            data.put(key, value instanceof List ? new JSONArray(json) : new JSONObject(json));
            // No callback is given, so the page's reply is not awaited.
            mWebView.invokeJsMethod(MODULE, method, data, null);
        } catch (JSONException e) {
            // JSON that fails to parse is only printed, and that answer never reaches the page.
            e.printStackTrace();
        }
    }
}
