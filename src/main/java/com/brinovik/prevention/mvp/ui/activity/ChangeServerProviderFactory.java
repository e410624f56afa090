/*
 * Holds one ChangeServerActivity, set once in the constructor and exposed as a public final field,
 * as a ProviderFactory.
 */
package com.brinovik.prevention.mvp.ui.activity;

import callback.ProviderFactory;

public final class ChangeServerProviderFactory implements ProviderFactory {

    public final ChangeServerActivity activity;

    public ChangeServerProviderFactory(ChangeServerActivity activity) {
        this.activity = activity;
    }

}
