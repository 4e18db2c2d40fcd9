/*
 * Shows a network-error placeholder. Each constructor inflates a fixed layout into this frame,
 * caches the root, the centre block and the message text, and registers this view as the click
 * listener of the refresh control. onClick forwards refresh taps to the caller's refresh listener
 * and then records the click for analytics. The setters change the message, the root background
 * and the vertical place of the centre block. The placement methods need the block's parent to be
 * a RelativeLayout.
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

public class NetErrorView extends FrameLayout implements View.OnClickListener {

    /**
     * Block holding the message and the refresh control; setGravityCenter and setHeadMargin change
     * its layout params.
     */
    public LinearLayout mNetErrorCore;
    public TextView mNetErrorText;

    /**
     * Receives only clicks on the refresh view; a null value means refresh taps are only tracked.
     */
    public View.OnClickListener mOnRefreshClickListener;
    public View.OnClickListener mOnCheckNetClickListener;
    public RelativeLayout mNetErrorRoot;


    public NetErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this frame makes the inflated views children at once, so the lookups below
        // search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vklogin_neterror_view, this, true);

        findViewById(R.id.refresh).setOnClickListener(this);

        // The casts need the layout to use these view types under these ids; any other type throws
        // ClassCastException during construction.
        mNetErrorRoot = (RelativeLayout) findViewById(R.id.net_error_rrot);
        mNetErrorCore = (LinearLayout) view.findViewById(R.id.net_error_core);
        mNetErrorText = (TextView) view.findViewById(R.id.net_error_text);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Forwards only the refresh view's clicks; the tracking call below runs whatever the id.
        if(v.getId()==R.id.refresh){
            if(mOnRefreshClickListener!=null){
                mOnRefreshClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setNetErrorText(String netErrorText) {
        // The null check covers a layout where the text id was not found.
        if (mNetErrorText != null) {
            mNetErrorText.setText(netErrorText);
        }
    }

    public void setOnRefreshClickListener(View.OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    public void setOnCheckNetClickListener(View.OnClickListener onCheckNetClickListener) {
        this.mOnCheckNetClickListener = onCheckNetClickListener;
    }

    /**
     * 只适用于RelativeLayout
     *
     */
    public void setGravityCenter() {
        if(mNetErrorCore != null){
            // Casting to RelativeLayout.LayoutParams throws if the block's parent is another kind
            // of layout.
            RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
            // The margin is reset so that a margin set earlier by setHeadMargin does not offset
            // the centred block.
            realLayoutParams.topMargin = 0;
            realLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mNetErrorCore.setLayoutParams(realLayoutParams);

        }
    }

    /**
     * Null, empty or unparsable colour strings leave the background as it is; a parse failure is
     * swallowed.
     */
    public void setNetViewBackGroundColor(String startColor){
        if(!TextUtils.isEmpty(startColor)){
            try {
                mNetErrorRoot.setBackgroundColor(Color.parseColor(startColor));
            } catch (Exception e) {
            }
        }
    }

    public void setHeadMargin(int margin){
        // Sets the block's top margin in px; a CENTER_IN_PARENT rule added earlier stays on the
        // params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
        layoutParams.topMargin = margin;
        if (mNetErrorCore != null) {
            mNetErrorCore.setLayoutParams(layoutParams);
        }

    }

}
