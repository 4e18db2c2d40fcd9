package com.cyvonex.playbacksdk.proguard;

/**
 * Marks the SDK types whose names must survive shrinking.
 */
public interface IKeep {
}
