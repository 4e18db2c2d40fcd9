package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * Who a video or the courseware belongs to; name is the role as the media info spells it.
 */
public enum Role implements IKeep {
    TEACHER("TEACHER"), STUDENT("STUDENT"), COURSE("COURSE");

    public final String name;

    Role(String name) {
        this.name = name;
    }
}
