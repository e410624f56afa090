/*
 * Wraps one WebPlugins instance as an InjectFactory; get returns the instance given to the
 * constructor each time.
 */
package com.brinovik.module_hybird.plugins;

import factory.InjectFactory;

public final class WebPluginsHolderS implements InjectFactory {
    public final WebPlugins plugins;
    @Override // factory.InjectFactory
    public final Object get() {
        return plugins;
    }

    public WebPluginsHolderS(WebPlugins webPlugins) {
        this.plugins = webPlugins;
    }
}
