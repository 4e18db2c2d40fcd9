package com.cyvonex.playbacksdk.api;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * The media-info answer: a code and the MediaInfo JSON as a string.
 */
public class MediaInfoResp implements IKeep {
    public int code;
    public String data;
}
