/*
 * Fills AiPlayBackActivity's mUrl from the launching intent's "url" string extra, which is null
 * when absent. It first looks up ARouter's SerializationService and keeps it in a field. The
 * target must be an AiPlayBackActivity, or the cast throws.
 */
package com.cyvonex.parentback.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiPlayBackActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiPlayBackActivity substitute = (AiPlayBackActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
  }
}
