/*
 * Captures the generic type ArrayList<String> for Gson; the stored callback plays no part in that
 * type.
 */
package app.milelia.preload;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ConfigTypeToken extends TypeToken<ArrayList<String>> {
  public final ConfigDataCallback configCallback;

  public ConfigTypeToken(ConfigDataCallback configCallback) {
    this.configCallback = configCallback;
  }
}
