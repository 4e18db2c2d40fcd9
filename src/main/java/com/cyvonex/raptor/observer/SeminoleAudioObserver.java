/*
 * Adapts native audio frames for a SeminoleCallBack. For each frame it first reports the volume,
 * but only when that volume differs from the last one reported for the same cid. It then copies
 * the frame's buffer into a plain byte array and forwards it. The per-cid volume cache is the only
 * shared state, and it is wrapped in a synchronized map.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISAudioObserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SeminoleAudioObserver extends ISAudioObserver {
    public SeminoleCallBack callBack;

    /**
     * Holds the last volume reported for each cid; entries are only added or replaced here.
     */
    private final Map<String, Integer> mLastVolumes = Collections.synchronizedMap(new HashMap<String, Integer>());

    public SeminoleAudioObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onRemoteAudioFrame(String cid, ISAudioFrame isAudioFrame) {
        if (isAudioFrame != null && callBack != null) {
            int volum = isAudioFrame.getVolum();
            Integer lastVolume = mLastVolumes.get(cid);
            // The Integer unboxes for comparison with the int, so values are compared; e.g. a last
            // volume of 40 with a new 40 sends nothing, while a new 41 sends 41 and stores it.
            if ((lastVolume == null) || (lastVolume != volum)) {
                mLastVolumes.put(cid, volum);
                callBack.onRemoteAudioVolume(cid, volum);
            }
            // Null or empty buffers skip the data callback, but the volume check above has already
            // run.
            if (isAudioFrame.getBuffer() != null && isAudioFrame.getBuffer().size() != 0) {
                byte[] bytes = new byte[isAudioFrame.getBuffer().size()];
                for (int i = 0; i < isAudioFrame.getBuffer().size(); i++) {
                    bytes[i] = isAudioFrame.getBuffer().get(i);
                }
                callBack.onRemoteAudioFrame(cid, bytes);
            }

        }
    }
}
