/*
 * Calls VKTRTCDelegate's SDK callbacks by hand against a fresh VKTCCloudKit and checks the kit's
 * joinedRoom flag and remoteViews set. onEnterRoom with -1 leaves the kit outside the room, while
 * 120 joins it. An empty user id is not added, and exiting clears both the flag and the set. The
 * volume and remote-render calls have nothing to assert; they only have to return without
 * throwing.
 */
package com.cyvonex.dinotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.trtckit.adapter.VKTCCloudKit;
import com.tencent.qcloud.trtckit.adapter.VKTRTCDelegate;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** Room events from the TRTC SDK reach the kit, and the native bridge takes them without crashing. */
@RunWith(RobolectricTestRunner.class)
public class TrtcAdapterTest {

    @Test
    public void enteringShowsOthersAndAFailedEntryOrAnExitLeavesTheRoom() {
        VKTCCloudKit kit = new VKTCCloudKit();
        VKTRTCDelegate delegate = new VKTRTCDelegate(kit);

        delegate.onEnterRoom(-1);
        assertFalse(kit.joinedRoom);
        delegate.onEnterRoom(120);
        assertTrue(kit.joinedRoom);
        delegate.onUserEnter("");
        delegate.onUserEnter("teacher");
        // Only "teacher" is kept; the empty user id from the line above is skipped.
        assertEquals(Collections.singleton("teacher"), kit.remoteViews);
        TRTCCloudDef.TRTCVolumeInfo mine = new TRTCCloudDef.TRTCVolumeInfo();
        mine.volume = 40;
        delegate.onUserVoiceVolume(new ArrayList<>(Collections.singletonList(mine)), 40);
        // A null first argument with an empty frame, passed through the static render delegate the
        // native bridge uses.
        VKTRTCDelegate.getRemoteRenderDelegate().onRenderVideoFrame(null, 0, new TRTCCloudDef.TRTCVideoFrame());

        delegate.onExitRoom(0);
        assertFalse(kit.joinedRoom);
        assertTrue(kit.remoteViews.isEmpty());
    }
}
