/*
 * Shows a placeholder when there is no data. Each constructor inflates a fixed layout into this
 * frame, caches its root, centre block and text views, and sends taps on the refresh view through
 * onClick to a listener set by the caller. The caller can change the text, the root background
 * colour and the vertical place of the centre block. Both placement methods cast the block's
 * layout params to RelativeLayout.LayoutParams, so the block must sit inside a RelativeLayout.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 空白数据部分占位控件 显示文字和刷新按钮
 */
public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    /**
     * Centre block holding the message and the refresh control; setGravityCenter and setHeadMargin
     * move it vertically.
     */
    public LinearLayout mEmptyCoreView;

    public TextView mEmptyText;

    /**
     * Called only for clicks on the refresh view; it may stay null, and then clicks do nothing
     * beyond tracking.
     */
    public View.OnClickListener mOnRefreshClickListener;

    public RelativeLayout mEmptDataRoot;

    public EmptyDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this frame makes the inflated layout a child at once, so the findViewById
        // calls below can find its views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_components_dataempty_view, this, true);
        findViewById(R.id.refresh).setOnClickListener(this);

        mEmptDataRoot = findViewById(R.id.empty_data_root);
        mEmptyCoreView = findViewById(R.id.empty_core_view);
        mEmptyText = view.findViewById(R.id.empty_text);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only refresh clicks are forwarded; the tracking call after this block runs for every
        // click.
        if(v.getId()==R.id.refresh){
            if(mOnRefreshClickListener != null){
                mOnRefreshClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The string must be in a form Color.parseColor accepts, such as "#RRGGBB". Null, empty or
     * unparsable input leaves the background unchanged, because the exception is swallowed.
     */
    public void setEmptyDataViewBackGroundColor(String startColor){
        if(!TextUtils.isEmpty(startColor)){
            try {
                mEmptDataRoot.setBackgroundColor(Color.parseColor(startColor));
            } catch (Exception e) {
            }
        }
    }

    public void setEmptyText(String textString) {
        if (mEmptyText != null) {
            mEmptyText.setText(textString);
        }
    }

    public void setOnRefreshClickListener(View.OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    /**
     * 只适用于RelativeLayout
     *
     */
    public void setGravityCenter() {
        // The top margin is cleared first so that a margin set earlier by setHeadMargin does not
        // push the centred block down. Setting the params again triggers the relayout.
        if(mEmptyCoreView != null){
            RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
            realLayoutParams.topMargin = 0;
            realLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyCoreView.setLayoutParams(realLayoutParams);
        }
    }

    public void setHeadMargin(int margin){
        // Sets the block's distance from the top of the root; any CENTER_IN_PARENT rule added by
        // setGravityCenter stays on the params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
        layoutParams.topMargin = margin;
        if (mEmptyCoreView != null) {
            mEmptyCoreView.setLayoutParams(layoutParams);
        }

    }
}
