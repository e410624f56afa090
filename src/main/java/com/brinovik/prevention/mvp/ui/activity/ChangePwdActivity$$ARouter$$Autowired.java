/*
 * ARouter's injector for ChangePwdActivity: when ARouter.inject is called on the activity, this
 * copies the "title" extra from the launching Intent into the activity's title field.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ChangePwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
    ChangePwdActivity substitute = (ChangePwdActivity)target;
    // With no extras, title keeps its current value; with extras but no "title" key, getString
    // returns the current value as its default, so the field changes only when the key is present.
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
