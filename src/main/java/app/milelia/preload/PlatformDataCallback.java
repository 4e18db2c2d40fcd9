/*
 * Handles the answer to the platform-data request. On HTTP 200 the body text is logged and handed
 * to PreloadApi.dispatchPlatformData, which parses it and reports to the contract. Transport
 * errors and other status codes go straight to the contract's failed method with a message.
 */
package app.milelia.preload;

import milelia.log.Logger2;

import cn.com.cyvonex.libs.milelia.config.PlatformContract;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public final class PlatformDataCallback implements Callback {
  public final PlatformContract contract;

  public PlatformDataCallback(PlatformContract contract) {
    this.contract = contract;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    String msg = e != null ? e.getMessage() : "";
    contract.getPlatformDataFailed(msg);
    Logger2.log("" + msg);
  }

  @Override
  public void onResponse(Call call, Response response) {
    if (response == null) {
      contract.getPlatformDataFailed("");
      Logger2.log("");
      return;
    }

    if (response.code() == 200) {
      try {
        // string() reads the whole body; an IOException during that read is reported as a failure
        // below.
        String result = response.body().string();
        Logger2.log("" + result);
        PreloadApi.dispatchPlatformData(result, contract);
      } catch (IOException e) {
        e.printStackTrace();
        contract.getPlatformDataFailed("" + e.getMessage());
      }
    } else {
      contract.getPlatformDataFailed("" + response.code());
      Logger2.log("" + response.code());
    }
  }
}
