/*
 * Callback contract delivering remote audio frames and per-source volume levels, each keyed by
 * cid.
 */
package com.cyvonex.raptor.interfaces;

public interface AudioDataCallBack {
    /**
     * 音频数据
     *
     * @param data
     */
    void onRemoteAudioFrame(String cid, byte[] data);

    void onRemoteAudioVolume(String cid, int volume);
}
