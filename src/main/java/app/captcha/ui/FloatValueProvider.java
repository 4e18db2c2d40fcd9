/*
 * Hands the captcha view a float fixed at construction, and getValue returns it unchanged on every
 * call.
 */
package app.captcha.ui;

import com.geetest.gt3unbindsdk.GT3GeetestButton;
import com.geetest.gt3unbindsdk.GT3GeetestView;

/**
 * Supplies a fixed float value to the captcha view.
 */
public class FloatValueProvider implements GT3GeetestView.ValueProvider {

    public final GT3GeetestButton button;
    public final float value;

    public FloatValueProvider(GT3GeetestButton button, float value) {
        this.button = button;
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }
}
