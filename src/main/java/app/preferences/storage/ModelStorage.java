package app.preferences.storage;

import android.text.TextUtils;

import com.cyvonex.app.preferences.model.PreferenceModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** 
 * Storage of preference model objects.
 */
public class ModelStorage {

    /**
     * Load base64 encoded json string and decode into model list. Find the
     * model with the specified id.
     * @param id id of target model.
     * @param jsonString a base64 encoded json string to be decoded.
     * @return the found model, null if no model found.
     */
    public static <T extends PreferenceModel> T loadModel(Class<T> clazz, String id, String jsonString) {
        // An empty id or empty input returns null before any decoding.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(jsonString)) {
            return null;
        }

        // Null comes back for input that is not valid base64 or does not parse, so bad stored data
        // reads as not found.
        List<T> modelList = ModelDecoder.decodeList(new Gson(), clazz, jsonString);
        if (modelList == null) {
            return null;
        }

        // The first model with a matching id wins.
        for (T model : modelList) {
            if (TextUtils.equals(id, model.getId())) {
                return model;
            }
        }

        return null;
    }

    /**
     * Save model object into base64 encoded json string. If specified string
     * contains a previously saved model with the same id, then the saved
     * model will be replaced by the newly model object.
     * @param id id of the specified model object. 
     * @param jsonString previously saved string, may be null/empty.
     * @param model specified model object to be saved.
     * @return base64 encoded json string representing the saved model list.
     * Null will be returned if the model is not matched with the specified id.
     */
    public static <T extends PreferenceModel> String saveModel(Class<T> clazz, String id, String jsonString, T model) {
        // Null signals a rejected save: no id, no model, or a model whose own id differs from id.
        if (TextUtils.isEmpty(id) || model == null) {
            return null;
        }

        if (!TextUtils.equals(id, model.getId())) {
            return null;
        }

        List<T> modelList;

        if (TextUtils.isEmpty(jsonString)) {
            modelList = new ArrayList<>();

        } else {
            // Unreadable previous data is discarded, leaving a list that holds only the new model.
            modelList = ModelDecoder.decodeList(new Gson(), clazz, jsonString);
            if (modelList == null) {
                modelList = new ArrayList<>();
            }
        }

        // Only the first entry with this id is removed, and the new model is appended, so saving
        // moves it to the end.
        for (int i = 0; i < modelList.size(); ++i) {
            T existedModel = modelList.get(i);
            if (TextUtils.equals(id, existedModel.getId())) {
                modelList.remove(i);
                break;
            }
        }
        modelList.add(model);

        jsonString = ModelEncoder.encodeList(new Gson(), clazz, modelList);
        // Callers get null only for rejected input, never as an encoding result.
        return (jsonString == null) ? "" : jsonString;
    }
}
