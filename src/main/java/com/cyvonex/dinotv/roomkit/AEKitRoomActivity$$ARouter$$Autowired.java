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
    // getStringExtra returns null for an absent key, which replaces any field initializer.
    substitute.targetUrl = substitute.getIntent().getStringExtra("url");
    substitute.autoHideLoadingHudFlag = substitute.getIntent().getStringExtra("autoHideLoadingHud");
    substitute.addBackButtonFlag = substitute.getIntent().getStringExtra("addBackButtonForWebView");
    substitute.nativeVideoSupport = substitute.getIntent().getStringExtra("supportNativeVideo");
    substitute.evaluatorSupport = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.sensorsEventData = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.supportHeartBeat = substitute.getIntent().getStringExtra("supportHearBeat");
    substitute.fromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.appType = substitute.getIntent().getStringExtra("appType");
    substitute.recodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
  }
}
