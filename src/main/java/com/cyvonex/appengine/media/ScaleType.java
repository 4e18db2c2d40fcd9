/*
 * Three display-scaling choices that BaseEnginePlayer.setType maps to show types.
 */
package com.cyvonex.appengine.media;

public enum ScaleType {
    TYPE_FULL,
    TYPE_MATCH,
    TYPE_DEFAULT; // 正常比例

    ScaleType() {
    }
}
