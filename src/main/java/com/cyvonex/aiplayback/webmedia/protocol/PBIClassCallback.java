package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * The players' answers to the page, and the hand-over of the control the page's commands go to.
 */
public interface PBIClassCallback {
    void canControl(PBBaseControlImpl control);

    void rpReturnCurrentBuffer(PBMedia media);

    void rpReturnCurrentBuffers(List<PBMedia> medias);

    void rpSeekOver(PBMedia media);

    void rpMediaStatus(PBMedia media);

    void rpMediaProgress(PBMedia media);

    void rpCanPlay(PBMedia media);
}
