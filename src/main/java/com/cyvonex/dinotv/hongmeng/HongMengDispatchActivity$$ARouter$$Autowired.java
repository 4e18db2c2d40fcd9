/*
 * Generated ARouter injector that fills HongMengDispatchActivity's newUrl and fromType from the
 * launching intent's "newurl" and "fromType" string extras.
 */
package com.cyvonex.dinotv.hongmeng;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HongMengDispatchActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up the serialization service first, then casts the target, so any target that is not a
    // HongMengDispatchActivity throws ClassCastException.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HongMengDispatchActivity substitute = (HongMengDispatchActivity)target;
    substitute.newUrl = substitute.getIntent().getStringExtra("newurl");
    substitute.fromType = substitute.getIntent().getStringExtra("fromType");
  }
}
