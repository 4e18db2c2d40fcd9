/*
 * Handles the answer to the preload config request. On HTTP 200 it reads the "data" JSON array,
 * converts it to a list of strings with Gson and passes the list to the contract's success method.
 * Transport errors, other status codes, unreadable bodies and malformed JSON all go to the
 * contract's failed method with a message.
 */
package app.milelia.preload;

import milelia.log.Logger2;

import cn.com.cyvonex.libs.milelia.config.ConfigContract;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigDataCallback implements Callback {
  public final ConfigContract contract;

  public ConfigDataCallback(ConfigContract contract) {
    this.contract = contract;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    // A null exception yields an empty message rather than a NullPointerException.
    String msg = e != null ? e.getMessage() : "";
    contract.getConfigDataFailed(msg);
    Logger2.log("" + msg);
  }

  @Override
  public void onResponse(Call call, Response response) {
    String result;
    if (response == null) {
      contract.getConfigDataFailed("");
      Logger2.log("");
      return;
    }

    if (response.code() == 200) {
      try {
        result = response.body().string();
        JSONObject resultObj = new JSONObject(result);
        // A missing or non-array "data" throws JSONException, which is reported through the catch
        // below with its message.
        JSONArray array = resultObj.getJSONArray("data");
        if (array != null) {
          // The token subclass carries the generic type ArrayList<String>, which a plain class
          // literal cannot express for Gson.
          Type type = new ConfigTypeToken(this).getType();
          Gson jsonConverter = new Gson();
          ArrayList<String> data = (ArrayList<String>) jsonConverter.fromJson(array.toString(), type);
          contract.getConfigDataSuccess(data);
          Logger2.log("" + result);
        } else {
          contract.getConfigDataFailed("config data is null");
        }
      } catch (IOException | JSONException e) {
        e.printStackTrace();
        contract.getConfigDataFailed("" + e.getMessage());
      }
    } else {
      // The status code itself, e.g. "404", becomes the failure message.
      contract.getConfigDataFailed("" + response.code());
      Logger2.log("" + response.code());
    }
  }
}
