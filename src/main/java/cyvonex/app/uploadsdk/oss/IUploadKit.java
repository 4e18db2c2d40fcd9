package cyvonex.app.uploadsdk.oss;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

/**
 * One object-storage service's way to upload local files under the given names.
 */
public interface IUploadKit {
    void release();

    void setCallback(IUploadCallback callback);

    void upload(AccessTokenModel tokenModel, List<String> paths, List<String> names);
}
