package com.cyvonex.aiplayback.ui.bean;

import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * One call of the page to the PlayBack module, posted on EventBus: its type and what it carries
 * (the background of a config, the players' medias, one media, a buffer length in seconds).
 */
public class PlayBackData {
    public PlayBackJsType type;
    public PBBackground background;
    public List<PBMedia> medias;
    public PBMedia media;
    public long length;

    public PlayBackData(PlayBackJsType type) {
        this.type = type;
    }
}
