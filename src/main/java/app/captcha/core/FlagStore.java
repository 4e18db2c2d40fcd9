/*
 * Instance accessors over one static flag, so every FlagStore instance shares it.
 */
package app.captcha.core;

public class FlagStore {

    public static boolean enabled = false;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        FlagStore.enabled = enabled;
    }
}
