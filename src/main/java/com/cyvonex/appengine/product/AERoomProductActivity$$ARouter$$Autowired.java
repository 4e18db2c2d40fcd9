package com.cyvonex.appengine.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector for AERoomProductActivity. It writes the public fields directly, so their names and
 * visibility must match.
 */
public class AERoomProductActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AERoomProductActivity substitute = (AERoomProductActivity)target;
    // getStringExtra returns null for an absent extra. A missing extra therefore replaces a field
    // default such as "1", "0" or "" with null.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.mrecodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
    substitute.mautoHideLoadingHud = substitute.getIntent().getStringExtra("autoHideLoadingHud");
    substitute.maddBackButtonForWebView = substitute.getIntent().getStringExtra("addBackButtonForWebView");
    substitute.msupportNativeVideo = substitute.getIntent().getStringExtra("supportNativeVideo");
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().getStringExtra("supportHearBeat");
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.mapptype = substitute.getIntent().getStringExtra("apptype");
    substitute.mroomFromType = substitute.getIntent().getStringExtra("roomFromType");
  }
}
