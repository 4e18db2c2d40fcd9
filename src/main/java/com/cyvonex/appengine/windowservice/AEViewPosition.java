/*
 * A plain holder for one native view's placement. Each field is private and reached only through
 * its getter and setter pair, with no checks, so whatever value a caller sets is kept exactly as
 * given.
 */
package com.cyvonex.appengine.windowservice;

/**
 * One entry of the page's viewPosition list: which native view (uid, type), shown or released
 * (status), its layer around the page (zIndex) and its frame in dp.
 */
public class AEViewPosition {
    private String uid;
    private int status;
    private int type;
    /**
     * No range is enforced, so any int, negative included, is stored as set.
     */
    private int zIndex;
    /**
     * The origin is a float while width, height and radius are ints, so only the position keeps
     * fractional dp.
     */
    private float originX;
    private float originY;
    private int viewWidth;
    private int viewHeight;
    private int borderRadius;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public float getOriginX() {
        return originX;
    }

    public void setOriginX(float originX) {
        this.originX = originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }
}
