/*
 * Phone-number field that re-spaces its text into groups of 3, 4, 4 and so on as the user types.
 * onTextChanged runs first and, when the text is not already grouped, works out where the cursor
 * should land. afterTextChanged then strips all spaces, inserts fresh ones and moves the cursor to
 * that spot. getPhoneNumber returns the text without spaces.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewPhoneEditText extends NewClearEditText {

    /**
     * Cursor position carried from onTextChanged to afterTextChanged.
     */
    public int selection;

    /**
     * 电话号码正则表达式：前3位一组，之后每4位一组，组间以一个空格分隔
     */
    public static final String REGEX_PHONENO = "^[^ ]{1,3}|([^ ]{3}\\s)([^ ]{4}\\s)*([^ ]{1,4})$";

    public static final String BLANK_SPACE = " ";
    public static final String EMPTY_SPACE = "";

    public NewPhoneEditText(Context context) {
        super(context);
        init();
    }

    public NewPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine();
        addTextChangedListener(this);
    }

    /**
     * Groups are 3 and then 4 wide, so n characters need n/4 spaces: 3 gives 0, 4 gives 1, 11
     * gives 2 and 12 gives 3.
     */
    private int calculateBlankSpaceCount(String str) {
        if(str == null){
            return 0;
        }
        return str.length() / 4;
    }

    /**
     * @param phone 手机号码是否匹配方法
     */
    private boolean isMatchPhone(String phone) {
        Pattern p = Pattern.compile(REGEX_PHONENO);
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    private String wipeSpaces(String phone){
        if(phone == null)return null;
        return phone.replaceAll(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
        String newPhoneNo = sequence.toString();
        // Already grouped text is left alone. This also ends the re-entry from setText in
        // afterTextChanged, because the re-spaced text matches.
        if (isMatchPhone(newPhoneNo)) {
            return;
        }
        // Only characters up to the end of the edit are counted. Typing '8' after "138 0013"
        // (start 8, count 1) keeps "138 00138", which has 8 characters without spaces; 8 plus 2
        // spaces puts the cursor at 10.
        String wipeSpacesExcludeNoPhoneNo = wipeSpaces(newPhoneNo.substring(0, start + count));
        selection = wipeSpacesExcludeNoPhoneNo.length() + calculateBlankSpaceCount(wipeSpacesExcludeNoPhoneNo);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String sourcePhone = s.toString();
        if (TextUtils.isEmpty(sourcePhone)) {
            return;
        }

        if (isMatchPhone(sourcePhone)) {
            return;
        }

        String temp = wipeSpaces(sourcePhone);
        StringBuilder sb = new StringBuilder(temp);
        int blankSpaceCount = calculateBlankSpaceCount(temp);
        for (int i = 1; i <= blankSpaceCount; i++) {
            // The i-th space goes after 3 + 4(i-1) characters plus the i-1 spaces before it, which
            // is index 5i-2: 3, 8, 13 and so on.
            sb.insert(i * 5 - 2, BLANK_SPACE);
        }
        // setText re-enters the watchers; the new text matches the pattern, so the nested calls
        // return early.
        setText(sb.toString());
        // The nested pass returns before it can change selection, so the cursor lands where
        // onTextChanged put it.
        setSelection(selection);
    }

    public String getPhoneNumber() {
        // For example, "138 0013 8000" gives "13800138000".
        String phoneNumberWithBlank = getText().toString();
        if (phoneNumberWithBlank != null) {
            return phoneNumberWithBlank.replaceAll(" ", "");
        }
        return EMPTY_SPACE;
    }

    /**
     * Moves the cursor to the end of the current text.
     */
    public void setUserPhoneSelection() {
        if (getText() != null) {
            setSelection(getText().toString().length());
        }

    }

}
