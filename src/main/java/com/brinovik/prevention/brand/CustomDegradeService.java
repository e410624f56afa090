package com.brinovik.prevention.brand;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

import app.base.Logger;

/**
 * Called by the router when a navigation finds no route: the path is logged.
 */
@Route(path = "/service/degrade")
public class CustomDegradeService implements DegradeService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        Logger.tag("Router").warning("no route for " + postcard.getPath());
    }
}
