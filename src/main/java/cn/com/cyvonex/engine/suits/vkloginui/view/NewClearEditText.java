/*
 * Edit text that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released over that icon. It listens to its own text changes: each change toggles the
 * icon and reports an empty or non-empty state code to an optional listener. The icon is resized
 * to the current text size whenever it is shown and before each draw. The touch test uses that
 * same width, so the icon and its hit area stay in step.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import vklogin.ui.widget.DensityUtils;

public class NewClearEditText extends androidx.appcompat.widget.AppCompatEditText implements TextWatcher {

    /**
     * Taken from the right compound drawable given in XML, or else a built-in image;
     * setDeleteVisible swaps it in and out of the right slot.
     */
    public Drawable deleteDraw;
    public Context mContext;
    /**
     * Horizontal padding in dp; init replaces all four paddings, so vertical padding from a style
     * is dropped too.
     */
    public static final int PADDING = 0;
    /**
     * Side of the square icon in px, equal to the text size; it is also the width of the touch
     * area.
     */
    public int deleteDrawWidth;
    /**
     * State codes sent to EditTextStateListener on each text change.
     */
    public static final int EDITTEXTEMPTY = 5;

    public static final int EDITTEXTNOTEMPTY = 6;

    public void setEditTextStateListener(EditTextStateListener editTextStateListener) {
        this.editTextStateListener = editTextStateListener;
    }

    public EditTextStateListener editTextStateListener;


    /**
     * Receives EDITTEXTEMPTY or EDITTEXTNOTEMPTY after every change, even when the state is the
     * same as last time.
     */
    public interface EditTextStateListener{
        void editTextStateChange(int EDITTEXTNOTEMPTY_ORx);
    }

    //这两个构造方法模板
    public NewClearEditText(Context context) {
        this(context, null);
    }

    //这两个构造方法模板
    public NewClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the normal edit-text look when no style is
        // given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NewClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public static final int INDEX = 3;

    private void init(Context context) {
        //自定义获取删除效果
        this.mContext = context;

        // Index 2 is the right drawable in the left, top, right, bottom array.
        deleteDraw = getCompoundDrawables()[2];
        if (deleteDraw == null) {
            //若无自定义删除效果则使用默认图片
            deleteDraw = getResources().getDrawable(R.drawable.vklogin_icon_edit_text_clear);
        }

        // A Drawable needs bounds before setCompoundDrawables can place it; the bounds are later
        // reset to the text size.
        deleteDraw.setBounds(0, 0, deleteDraw.getIntrinsicWidth(), deleteDraw.getIntrinsicHeight());
        // Starts hidden, which also removes any XML right drawable until text appears.
        setDeleteVisible(false);

        // 设置左右内边距
        setPadding(DensityUtils.dp2px(mContext, PADDING), 0, DensityUtils.dp2px(mContext, PADDING), 0);
        this.addTextChangedListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Resizing on every draw picks up text size changes made after construction.
        deleteDrawWidth = (int) getTextSize();
        deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
        super.onDraw(canvas);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if(editTextStateListener != null){
            if(sequence.length() > 0){
                editTextStateListener.editTextStateChange(EDITTEXTNOTEMPTY);
            }else{
                editTextStateListener.editTextStateChange(EDITTEXTEMPTY);
            }
        }
        // The icon is shown for any non-empty text and removed when the text is empty.
        setDeleteVisible(sequence.length() > 0);
    }

    // 抬起点落在右侧删除图标上时清空文本
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null right slot means the icon is hidden, so touches pass straight through.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is a horizontal band deleteDrawWidth px wide, left of the right
                // padding. For example, with width 600, right padding 0 and text size 48, a
                // release at x between 552 and 600 (both excluded) clears the text.
                boolean touchhere = event.getX() > (getWidth() - getPaddingRight() - deleteDrawWidth) &&
                        (event.getX() < (getWidth() - getPaddingRight()));
                if (touchhere) {
                    // Clearing fires onTextChanged, which hides the icon and reports
                    // EDITTEXTEMPTY; the event still goes on to super.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Keeps the left, top and bottom drawables and replaces only the right one; false puts null in
     * that slot.
     */
    public void setDeleteVisible(boolean enableDelete) {
        Drawable rightDraw = null;
        if (enableDelete) {
            deleteDrawWidth = (int) getTextSize();
            deleteDraw.setBounds(0, 0, deleteDrawWidth, deleteDrawWidth);
            rightDraw = enableDelete ? deleteDraw : null;
        }
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDraw, getCompoundDrawables()[3]);
    }
}
