/*
 * Copies the optional "title" string extra from the launching intent into
 * SiginUpdateActivity.title when ARouter injection runs. The field keeps its current value when
 * the intent has no extras or no such key.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SiginUpdateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SiginUpdateActivity substitute = (SiginUpdateActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
