package com.cyvonex.study.baseelement;

import android.view.View;

/**
 * The screen side of a page: it gets the throttled clicks of the views the page hands back.
 */
public interface IView {
    void clickEvent(View view);
}
