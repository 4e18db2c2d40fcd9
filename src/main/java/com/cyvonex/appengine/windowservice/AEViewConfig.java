/*
 * Holds the display settings for one window view: a corner radius, a stacking index, a player
 * choice, mute and visibility flags, a stream id, background color or image, an animation and a
 * placement rectangle. Numeric settings start at -1 and the stream id at the string "-1", so
 * callers can tell a value that was never set from a real one. Rect and Animation are nested value
 * holders that are reached through getRect and getAnimation. Each field is public and also has a
 * getter and setter, so it can be filled either directly or through its accessors.
 */
package com.cyvonex.appengine.windowservice;

import androidx.annotation.NonNull;

public class AEViewConfig {

    /**
     * Rect is a non-static inner class, so it can only be created through an enclosing
     * AEViewConfig instance. Its only constructor sets all four values, so the -1 field defaults
     * are always overwritten at creation.
     */
    class Rect {
        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        public Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        /**
         * Plain accessors for the rectangle; a caller holding the Rect from getRect changes this
         * config's rectangle through them, because the same object is shared.
         */
        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        @NonNull
        @Override
        public String toString() {
            return "Rect{" +
                    "x=" + x +
                    ", y=" + y +
                    ", w=" + w +
                    ", h=" + h +
                    '}';
        }
    }

    /**
     * Animation is also a non-static inner class, and both its values stay at -1 until their
     * setters are called.
     */
    class Animation {
        public int enable = -1;
        public double duration = -1;

        public Animation() {
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        @NonNull
        @Override
        public String toString() {
            return "Animation{" +
                    "enable=" + enable +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * -1 is the "not set" marker for every numeric setting below it that has an initializer.
     */
    public double corner = -1;      //圆角
    public int zIndex = -1;         //层级
    public int playMode = -1;       //当前窗口使用哪一个播放器渲染视频
    public int mute = -1;
    public int hidden = -1;
    public int imageVisible = -1;
    public int mid = -1;
    public int volumeUpdatePeriod = -1;
    /**
     * The stream id uses the text "-1" as its "not set" marker, because the field is a string
     * rather than a number.
     */
    public String streamId = "-1";
    public String bgColor;
    public String bgImage;
    public Animation animation;
    public Rect rect;
    /**
     * fillMode has no initializer, so it starts at 0 rather than -1; bgColor, bgImage, animation
     * and rect start as null.
     */
    public int fillMode;

    public Animation getAnimation() {
        return animation;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public double getCorner() {
        return corner;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getHidden() {
        return hidden;
    }

    public int getImageVisible() {
        return imageVisible;
    }

    public int getMid() {
        return mid;
    }

    public int getMute() {
        return mute;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Returns the stored Rect itself rather than a copy, so changes made to it are seen by every
     * holder of this config.
     */
    public Rect getRect() {
        return rect;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getVolumeUpdatePeriod() {
        return volumeUpdatePeriod;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setCorner(double corner) {
        this.corner = corner;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setImageVisible(int imageVisible) {
        this.imageVisible = imageVisible;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVolumeUpdatePeriod(int volumeUpdatePeriod) {
        this.volumeUpdatePeriod = volumeUpdatePeriod;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
