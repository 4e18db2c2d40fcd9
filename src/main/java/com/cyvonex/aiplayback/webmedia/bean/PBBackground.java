package com.cyvonex.aiplayback.webmedia.bean;

import java.util.List;

/**
 * The page's background: an image, else a colour, else a gradient of colours.
 */
public class PBBackground {
    public Image image;
    public String bgColor;
    public List<String> gradualColor;

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    public static class Image {
        public String resUrl;
        /** 1 fit XY, 2 centre crop, else fit centre. */
        public int fillMode;
    }
}
