/*
 * Turns the login extras JSON string into an ExtraUserInfo with Gson, returning null for null,
 * empty or unparseable input.
 */
package app.core;

import android.text.TextUtils;

import cn.com.cyvonex.engine.suits.vklogincore.ExtraDataDeserializer;

import com.google.gson.Gson;
import com.cyvonex.dinotv.DinoTVApplication;
import com.cyvonex.dinotv.net.module.ExtraUserInfo;

import org.jetbrains.annotations.Nullable;

public class ExtraDataJsonDeserializer implements ExtraDataDeserializer<Object> {

    public final DinoTVApplication app;

    public ExtraDataJsonDeserializer(DinoTVApplication app) {
        this.app = app;
    }

    @Override
    @Nullable
    public ExtraUserInfo deserialize(@Nullable String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        // Parse failures are printed and swallowed, so callers get null, the same as for empty
        // input.
        try {
        return new Gson().fromJson(extra
                , ExtraUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
