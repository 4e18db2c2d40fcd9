package com.cyvonex.appengine.vklog;

/**
 * Where a log entry goes, as a bit mask: C console (logcat), F file, S Sensors analytics, A APM.
 * The combined values name the usual pairs; {@link #has(VKAELogDest)} tests one output.
 */
public enum VKAELogDest {
    DEST_C(1),
    DEST_F(2),
    DEST_S(4),
    DEST_A(8),
    DEST_CF(1 | 2),
    DEST_CS(1 | 4),
    DEST_CA(1 | 8),
    DEST_FS(2 | 4),
    DEST_FA(2 | 8),
    DEST_SA(4 | 8),
    DEST_CFS(1 | 2 | 4),
    DEST_ALL(1 | 2 | 4 | 8);

    private final int value;

    VKAELogDest(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True when every bit of {@code other} is set here. */
    public boolean has(VKAELogDest other) {
        return other != null && (value & other.value) == other.value;
    }
}
