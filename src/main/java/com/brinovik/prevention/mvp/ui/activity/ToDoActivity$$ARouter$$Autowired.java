package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class ToDoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ToDoActivity substitute = (ToDoActivity)target;
    // A missing extra keeps tabType's current value.
    substitute.tabType = substitute.getIntent().getIntExtra("tab", substitute.tabType);
  }
}
