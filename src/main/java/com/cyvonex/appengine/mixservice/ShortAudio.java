/*
 * Plain holder pairing a call id with an audio file path.
 */
package com.cyvonex.appengine.mixservice;

public class ShortAudio {

    public int callId;
    public String path;

    public ShortAudio() {

    }

}
