/*
 * Copies string extras from the activity's intent into the AERoomProductActivity fields of the
 * same key. Keys checked with hasExtra keep the field's initializer when the extra is absent. The
 * others are overwritten with whatever getStringExtra returns, which is null when missing.
 */
package com.cyvonex.appengine.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AERoomProductActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject call and stored on this injector.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AERoomProductActivity substitute = (AERoomProductActivity)target;
    // No hasExtra check, so a missing "url" extra leaves murl null.
    substitute.murl = substitute.getIntent().getStringExtra("url");
    substitute.mrecodeCourse = substitute.getIntent().getStringExtra("recodeCourse");
    // Example: with no "autoHideLoadingHud" extra the field keeps its initializer "1"; with the
    // extra "0" it becomes "0".
    substitute.mautoHideLoadingHud = substitute.getIntent().hasExtra("autoHideLoadingHud") ? substitute.getIntent().getStringExtra("autoHideLoadingHud") : substitute.mautoHideLoadingHud;
    substitute.maddBackButtonForWebView = substitute.getIntent().hasExtra("addBackButtonForWebView") ? substitute.getIntent().getStringExtra("addBackButtonForWebView") : substitute.maddBackButtonForWebView;
    substitute.msupportNativeVideo = substitute.getIntent().hasExtra("supportNativeVideo") ? substitute.getIntent().getStringExtra("supportNativeVideo") : substitute.msupportNativeVideo;
    substitute.msupportEvaluator = substitute.getIntent().getStringExtra("supportEvaluator");
    substitute.msensorsEvent = substitute.getIntent().getStringExtra("sensorsEvent");
    substitute.msupportHearBeat = substitute.getIntent().hasExtra("supportHearBeat") ? substitute.getIntent().getStringExtra("supportHearBeat") : substitute.msupportHearBeat;
    substitute.misFromLogin = substitute.getIntent().getStringExtra("isFromLogin");
    substitute.mapptype = substitute.getIntent().getStringExtra("apptype");
    // An absent "roomFromType" keeps the empty-string initializer rather than null.
    substitute.mroomFromType = substitute.getIntent().hasExtra("roomFromType") ? substitute.getIntent().getStringExtra("roomFromType") : substitute.mroomFromType;
  }
}
