package com.cyvonex.raptor.interfaces;

/**
 * Frames arrive as raw byte arrays together with their width and height in pixels.
 */
public interface VideoDataCallBack {

    /**
     * 视频预览
     *
     * @param data
     * @param width
     * @param height
     */
    void onPriviewVideoFrame(String cid, byte[] data, int width, int height);

    /**
     * 视频数据
     *
     * @param data
     */
    void onRemoteVideoFrame(String cid, byte[] data, int width, int height);

    /**
     * @param uid
     * @param noVideoTime
     */
    void onRemoteVideoTimeout(String uid, long noVideoTime);
}
