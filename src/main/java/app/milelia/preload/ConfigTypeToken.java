package app.milelia.preload;

import f.f.e.b.a_2;

import java.util.ArrayList;

public class ConfigTypeToken extends a_2<ArrayList<String>> {
  public final ConfigDataCallback configCallback;

  public ConfigTypeToken(ConfigDataCallback configCallback) {
    this.configCallback = configCallback;
  }
}
