/* Stand-in for android-verticalseekbar's VerticalSeekBar (not served on Maven Central): a SeekBar
   that the layout places vertically; here it draws and behaves as a plain SeekBar. */
package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
