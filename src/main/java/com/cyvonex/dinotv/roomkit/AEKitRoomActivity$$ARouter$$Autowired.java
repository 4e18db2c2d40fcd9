/*
 * Copies intent extras into the public fields of an AEKitRoomActivity when ARouter injects it.
 * inject first looks up a SerializationService and then reads each extra by the key named in the
 * activity's @Autowired annotations. Six keys are guarded by hasExtra, so their fields keep their
 * current values when the extra is absent. url, isFromLogin, appType and recodeCourse are assigned
 * straight from getStringExtra and become null when missing.
 */
package com.cyvonex.dinotv.roomkit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AEKitRoomActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AEKitRoomActivity substitute = (AEKitRoomActivity)target;
    substitute.targetUrl = substitute.getIntent().getStringExtra("url");
    // The hasExtra guard keeps the activity's initialiser as the default, so without this extra
    // autoHideLoadingHudFlag stays "1".
    substitute.autoHideLoadingHudFlag = substitute.getIntent().hasExtra("autoHideLoadingHud") ? substitute.getIntent().getStringExtra("autoHideLoadingHud") : substitute.autoHideLoadingHudFlag;
    substitute.addBackButtonFlag = substitute.getIntent().hasExtra("addBackButtonForWebView") ? substitute.getIntent().getStringExtra("addBackButtonForWebView") : substitute.addBackButtonFlag;
    substitute.nativeVideoSupport = substitute.getIntent().hasExtra("supportNativeVideo") ? substitute.getIntent().getStringExtra("supportNativeVideo") : substitute.nativeVideoSupport;
    substitute.evaluatorSupport = substitute.getIntent().hasExtra("supportEvaluator") ? substitute.getIntent().getStringExtra("supportEvaluator") : substitute.evaluatorSupport;
    substitute.sensorsEventData = substitute.getIntent().hasExtra("sensorsEvent") ? substitute.getIntent().getStringExtra("sensorsEvent") : substitute.sensorsEventData;
    substitute.supportHeartBeat = substitute.getIntent().hasExtra("supportHearBeat") ? substitute.getIntent().getStringExtra("supportHearBeat") : substitute.supportHeartBeat;
    substitute.fromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.appType = substitute.getIntent().getStringExtra("appType");
    substitute.recodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
  }
}
