package com.cyvonex.study.baseelement.view;

import android.view.View;

/**
 * What an EmptyView built in code shows: its icon, title, button text and the button's listener.
 */
public class BaseEmptyViewBuilder {
    public int emptyIconRes;
    public String title;
    public String btnDes;
    public View.OnClickListener emptyOnclick;
}
