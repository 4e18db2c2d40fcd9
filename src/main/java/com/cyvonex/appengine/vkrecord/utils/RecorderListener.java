package com.cyvonex.appengine.vkrecord.utils;

/**
 * What a recording gives back: the type (video or photo) and file path, or an error.
 */
public interface RecorderListener {
    void onError(String error);

    void onGetResult(int type, String path);
}
