package com.cyvonex.playbacksdk.model;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * One entry of the courseware's PPT interval info, as the page sends it.
 */
public class PPTInfo implements IKeep {
}
