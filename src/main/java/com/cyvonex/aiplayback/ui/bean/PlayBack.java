/*
 * Turns each PlayBack call from the replay page into a new PlayBackData and posts it on the
 * default EventBus for its subscribers. Arguments that arrive as JSON strings are parsed here with
 * the bridge's converter, and list arguments are stored as given. Each call builds its own object,
 * so two calls never share one.
 */
package com.cyvonex.aiplayback.ui.bean;

import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;

import hyper.bridge.WebBridgeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The replay page's calls to native code, hyper://playback/&lt;type&gt;?..., each posted on EventBus
 * as a PlayBackData: config (background: JSON), the players' commands with medias (a JSON list
 * of PBMedia) or media (one PBMedia), and rpSetCanPlayBufferLength with length (seconds).
 */
@Module(name = "playback")
public class PlayBack extends HyperModule {

    @JSMethod
    public void config(@Param("background") String background) {
        PlayBackData data = new PlayBackData(PlayBackJsType.config);
        // background arrives as a JSON string and becomes a PBBackground through the bridge's
        // converter.
        data.background = WebBridgeUtils.getJsonConverter().fromJson(background, PBBackground.class);
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void rpConfig(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpConfig, medias);
    }

    @JSMethod
    public void rpCreateMedia(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpCreateMedia, medias);
    }

    @JSMethod
    public void rpDestroyMedia(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpDestroyMedia, medias);
    }

    @JSMethod
    public void rpDestroyAllMedias() {
        // The type alone says to destroy every media, so medias stays null.
        post(PlayBackJsType.rpDestroyAllMedias, null);
    }

    @JSMethod
    public void rpSetCanPlayBufferLength(@Param("length") int length) {
        PlayBackData data = new PlayBackData(PlayBackJsType.rpSetCanPlayBufferLength);
        // The int widens unchanged into PlayBackData's long field.
        data.length = length;
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void rpGetCurrentBuffer(@Param("media") String media) {
        PlayBackData data = new PlayBackData(PlayBackJsType.rpGetCurrentBuffer);
        // Unlike the list calls, the single media comes as a JSON string and is parsed into a
        // PBMedia here.
        data.media = WebBridgeUtils.getJsonConverter().fromJson(media, PBMedia.class);
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void rpGetCurrentBuffers(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpGetCurrentBuffers, medias);
    }

    @JSMethod
    public void rpPrepareMedias(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpPrepareMedias, medias);
    }

    @JSMethod
    public void rpPlayMedias(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpPlayMedias, medias);
    }

    @JSMethod
    public void rpPause(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpPause, medias);
    }

    @JSMethod
    public void rpResume(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpResume, medias);
    }

    @JSMethod
    public void rpSeek(@Param("medias") List<PBMedia> medias) {
        post(PlayBackJsType.rpSeek, medias);
    }

    /**
     * Shared by the list commands: only type and medias are set, and the other fields stay null or
     * 0.
     */
    private void post(PlayBackJsType type, List<PBMedia> medias) {
        PlayBackData data = new PlayBackData(type);
        data.medias = medias;
        EventBus.getDefault().post(data);
    }
}
