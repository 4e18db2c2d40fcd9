/*
 * Lazily created singleton that holds the application context. upload parses the access token,
 * picks an upload kit by its factory and hands the kit the callback, the token model, the paths
 * and the keys. Any parse failure or unknown factory is reported through the callback instead.
 */
package cdn.transfer.upload.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.upload.UploadConstants;
import app.upload.oss.OssUploadWrapper;
import app.upload.qiniu.QiniuUploadWrapper;
import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;

/**
 * Uploads files to the CDN storage an access token names. The token is JSON
 * {"factory": "oss"|"kodo", "token": the storage's own token, "bucket", "endpoint"}; the factory picks
 * the kit (SupportFactory: OSS OssUploadWrapper, KODO QiniuUploadWrapper), a new one per upload.
 */
public class UploadManager {
    private static UploadManager instance;
    private final Context context;

    private UploadManager(Context context) {
        // The application context is kept so the process-long instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) instance = new UploadManager(context);
        return instance;
    }

    public void upload(String accessToken, List<String> paths, List<String> keys, IUploadCallback callback) {
        IUploadKit kit = null;
        AccessTokenModel model = null;
        try {
            JSONObject token = new JSONObject(accessToken);
            String factory = token.getString("factory");
            // A factory other than the two known ones leaves kit null, which is then reported as
            // an unknown token.
            if (SupportFactory.OSS.getFactory().equals(factory)) kit = new OssUploadWrapper(context);
            else if (SupportFactory.KODO.getFactory().equals(factory)) kit = new QiniuUploadWrapper();
            // token is required and throws when absent, while bucket and endpoint default to empty
            // strings.
            model = new AccessTokenModel(token.getString("token"), token.optString("bucket"), token.optString("endpoint"));
        } catch (JSONException | NullPointerException e) {
            // A failure after the kit was chosen, such as a missing token field, must still drop
            // the kit so that no upload starts with a null model.
            kit = null;
        }
        if (kit == null) {
            callback.onFail(UploadConstants.UPLOAD_ERROR, "unknown access token");
            return;
        }
        // The callback is placed on the kit before the upload begins.
        kit.setCallback(callback);
        kit.upload(model, paths, keys);
    }
}
