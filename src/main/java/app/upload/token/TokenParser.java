package app.upload.token;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cyvonex.app.uploadsdk.model.OssTokenModel;

/**
 * Reads the STS credentials out of an OSS token, a JSON object
 * {"accessKeyId":..,"accessKeySecret":..,"securityToken":..}; null when it is none.
 */
public class TokenParser {
    public static OssTokenModel parseOssToken(String token) {
        try {
            OssTokenModel model = new Gson().fromJson(token, OssTokenModel.class);
            return model == null || model.getAccessKeyId() == null ? null : model;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
