package com.cyvonex.openclassback.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat list: a RecyclerView that never takes focus, so it does not steal it from the player.
 */
public class NoFocusRecycleView extends RecyclerView {
    public NoFocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
