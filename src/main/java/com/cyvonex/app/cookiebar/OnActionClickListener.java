package com.cyvonex.app.cookiebar;

/**
 * Told when the action of a cookie bar is clicked.
 */
public interface OnActionClickListener {
    void onClick();
}
