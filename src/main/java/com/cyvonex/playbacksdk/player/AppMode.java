/*
 * Names the two app modes, student and parent, as enum constants.
 */
package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

public enum AppMode implements IKeep {
    STUDENT,PARENT
}
