/*
 * Copies launch-intent extras into four fields of a MenuPageActivity when ARouter injects it: the
 * keys menuId, menuType and spaceId fill the fields of the same name, and the key title fills
 * pageTitle.
 */
package com.brinovik.prevention.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MenuPageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MenuPageActivity substitute = (MenuPageActivity)target;
    // Each field keeps its current value when the intent has no extras bundle or lacks the key, so
    // values set before injection survive.
    substitute.menuId = substitute.getIntent().getExtras() == null ? substitute.menuId : substitute.getIntent().getExtras().getString("menuId", substitute.menuId);
    substitute.menuType = substitute.getIntent().getExtras() == null ? substitute.menuType : substitute.getIntent().getExtras().getString("menuType", substitute.menuType);
    substitute.spaceId = substitute.getIntent().getExtras() == null ? substitute.spaceId : substitute.getIntent().getExtras().getString("spaceId", substitute.spaceId);
    substitute.pageTitle = substitute.getIntent().getExtras() == null ? substitute.pageTitle : substitute.getIntent().getExtras().getString("title", substitute.pageTitle);
  }
}
