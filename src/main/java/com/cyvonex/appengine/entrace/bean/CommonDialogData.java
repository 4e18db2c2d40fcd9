package com.cyvonex.appengine.entrace.bean;

import app.util.SafeClickListener;

/**
 * What the room's common dialog shows: title, content, the left and right buttons (a button without text is
 * hidden) with their clicks, its picture and whether it can be cancelled (the room shows every dialog in one size).
 */
public class CommonDialogData {
    public enum DialogType {
        SHOW_IMG_CRY, NO_IMG
    }

    public String title;
    public String content;
    public String left;
    public String right;
    public boolean isBig;
    public boolean canCancel = true;
    public DialogType type = DialogType.NO_IMG;
    public SafeClickListener leftClick;
    public SafeClickListener rightClick;
}
