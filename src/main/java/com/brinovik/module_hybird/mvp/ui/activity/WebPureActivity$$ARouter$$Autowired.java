/*
 * Fills a WebPureActivity's url and hasStatusBar from its launching intent when ARouter's inject
 * is called on it. When an extra is absent, the field keeps its current value.
 */
package com.brinovik.module_hybird.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebPureActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        WebPureActivity substitute = (WebPureActivity) target;
        // getExtras() is null when the intent carries no extras at all, so this check keeps url
        // unchanged instead of reading from null.
        substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
        substitute.hasStatusBar = substitute.getIntent().getBooleanExtra("hasStatusBar", substitute.hasStatusBar);
    }
}
