/*
 * Copies the userName, companys and handleType extras from the launching Intent into a
 * SelectOrgActivity's fields, and keeps a field's current value when its extra is absent.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class SelectOrgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
    SelectOrgActivity substitute = (SelectOrgActivity)target;
    // If the Intent has no extras bundle at all, both string fields keep their prior values; note
    // that the key companys fills companiesJson.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
    substitute.companiesJson = substitute.getIntent().getExtras() == null ? substitute.companiesJson : substitute.getIntent().getExtras().getString("companys", substitute.companiesJson);
    // getIntExtra needs no bundle check here because it falls back to the current handleType when
    // the extra is missing.
    substitute.handleType = substitute.getIntent().getIntExtra("handleType", substitute.handleType);
  }
}
