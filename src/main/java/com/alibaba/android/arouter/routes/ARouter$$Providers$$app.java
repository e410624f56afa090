/*
 * Maps fully qualified interface names to the same two provider classes and paths as the service
 * group, letting the router find an implementation by service type instead of by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brinovik.prevention.brand.CustomDegradeService;
import com.brinovik.prevention.brand.PageRouterServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group repeat the service group's entries, so a lookup by interface name and a
    // lookup by path describe the same route.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, CustomDegradeService.class, "/service/degrade", "service", null, -1, Integer.MIN_VALUE));
    providers.put("com.brinovik.commonsdk.core.IPageRouterService", RouteMeta.build(RouteType.PROVIDER, PageRouterServiceImpl.class, "/service/page_router", "service", null, -1, Integer.MIN_VALUE));
  }
}
