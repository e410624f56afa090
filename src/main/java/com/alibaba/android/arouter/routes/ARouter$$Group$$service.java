/*
 * Registers the two provider services of the "service" group, so a lookup by "/service/degrade" or
 * "/service/page_router" yields a PROVIDER RouteMeta naming the implementing class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brinovik.prevention.brand.CustomDegradeService;
import com.brinovik.prevention.brand.PageRouterServiceImpl;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the key and the stored path are identical and already lowercase.
    atlas.put("/service/degrade", RouteMeta.build(RouteType.PROVIDER, CustomDegradeService.class, "/service/degrade", "service", null, -1, Integer.MIN_VALUE));
    atlas.put("/service/page_router", RouteMeta.build(RouteType.PROVIDER, PageRouterServiceImpl.class, "/service/page_router", "service", null, -1, Integer.MIN_VALUE));
  }
}
