/*
 * Fills ResetPwdActivity.userName from the launching intent's "userName" extra when ARouter
 * injection runs on that activity.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ResetPwdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
    ResetPwdActivity substitute = (ResetPwdActivity)target;
    // With no extras bundle, or no "userName" key, the field keeps whatever value it already had.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
  }
}
