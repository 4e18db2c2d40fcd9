package com.cyvonex.openclassback.qualitydata.eventenum;

/**
 * What a quality event is about; type is the code sent in the upload.
 */
public enum ItemType {
    PPT, TEACHER_VIDEO;

    public final String type = name().toLowerCase();
}
