/*
 * Wraps one WebPlugins instance as a ProviderFactory; getInstance returns that same instance on
 * every call.
 */
package com.brinovik.module_hybird.plugins;

import factory.ProviderFactory;

public final class WebPluginsHolderD implements ProviderFactory {
    public final WebPlugins plugins;
    @Override // factory.ProviderFactory
    public final Object getInstance() {
        return plugins;
    }

    public WebPluginsHolderD(WebPlugins webPlugins) {
        this.plugins = webPlugins;
    }
}
