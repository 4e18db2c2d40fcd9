/*
 * Enumerates two class kinds; the constants' own comment gives their meanings.
 */
package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

public enum ClassMode implements IKeep {
    /**
     * OPEN_CLASS：公开课
     * NORMAL_CLASS：正常课程
     */
    OPEN_CLASS,NORMAL_CLASS
}
