/*
 * A row made of a region-code label, an expand icon and a NewPhoneEditText, inflated from one
 * layout into this LinearLayout. Taps on the label and on the icon go to a RegionClickListener and
 * a RegionLaunchListener, each built with this view. setRegionCode stores the chosen code and
 * shows it with a leading "+". Callers read the number through getNewPhoneEditText and the code
 * through getRegionCode.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import vklogin.ui.dialog.RegionClickListener;
import vklogin.ui.dialog.RegionLaunchListener;

/**
 * R.layout.vklogin_layout_region_phone_edittext
 */

public class NewRegionPhoneView extends LinearLayout {

    public TextView tvRegionNumber;
    public ImageView ivRegionExtend;
    public NewPhoneEditText editUserPhone;

    /**
     * Returned by getRegionCode until setRegionCode replaces it.
     */
    public String regionCode = "86";

    /**
     * Values for the page type given to setPageType; type stays -1 until that call.
     */
    public static int LOGIN_PASSWORD = 0; //密码登录页
    public static int LOGIN_VERIFY_CODE = 1; //验证码登陆
    public static int LOGIN_MOBILE_BIND = 2; //绑定手机号

    public static int RESULT_CODE = 0x0011;//设置国码的Code

    public int type = -1;

    public View.OnClickListener mOnRegionClickListenter;

    public NewRegionPhoneView(Context context) {
        super(context);
        init(context);
    }

    public NewRegionPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewRegionPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating through the given context builds these views with the hosting screen's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.vklogin_layout_region_phone_edittext, this);
        // inflate with a non-null root and no attach flag attaches the layout to this view, so
        // these lookups search the inflated children.
        tvRegionNumber = (TextView) view.findViewById(R.id.text_region_number);
        tvRegionNumber.setOnClickListener(new RegionClickListener(NewRegionPhoneView.this));
        ivRegionExtend = (ImageView) view.findViewById(R.id.iv_region_extend);
        ivRegionExtend.setOnClickListener(new RegionLaunchListener(NewRegionPhoneView.this));
        // The cast needs the layout to declare this id as a NewPhoneEditText.
        editUserPhone = (NewPhoneEditText) view.findViewById(R.id.new_edit_user_phone);
    }

    public NewPhoneEditText getNewPhoneEditText() {
        return editUserPhone;
    }

    public final void startActivity() {
    }

    public void setRegionCode(String regionCode) {
        // The field is updated even for a null or empty code, but the label keeps its old text
        // then, so getRegionCode and the shown code can differ.
        this.regionCode = regionCode;
        if(TextUtils.isEmpty(regionCode)){
            return;
        }
        tvRegionNumber.setText( "+"+ regionCode);
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setPageType(int type) {
        this.type = type;
    }

    public void setOnRegionClickListenter(View.OnClickListener onRegionClickListenter) {
        this.mOnRegionClickListenter = onRegionClickListenter;
    }

}
