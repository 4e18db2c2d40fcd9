/* Stand-in for the RTC engine's audio setting (native, not in the tree): whether the engine captures at a
   custom sample rate. The stand-in RTC engine captures at the rate it reports, so it never does. */
package com.audiosetting;

public class AEAudioSetting {
    public static boolean isChangeAudio = false;
}
