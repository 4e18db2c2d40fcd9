package com.tencent.qcloud.trtckit.adapter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The room as VKTRTCDelegate reports it: whether this user is in it, and whose video is shown.
 */
public class VKTCCloudKit {
    public boolean joinedRoom;
    public final Set<String> remoteViews = new LinkedHashSet<>();

    public void setJoinedRoom(boolean joinedRoom) {
        this.joinedRoom = joinedRoom;
        if (!joinedRoom) {
            remoteViews.clear();
        }
    }

    public void startRemoteView(String userId) {
        remoteViews.add(userId);
    }
}
