package sdk.support.json;

import com.google.gson.Gson;

/**
 * The app's JSON converter (the one class the code names under several packages): objects to JSON text and back,
 * through Gson.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
