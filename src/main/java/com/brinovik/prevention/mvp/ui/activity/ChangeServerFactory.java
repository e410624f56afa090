/*
 * Carries one ChangeServerActivity, set once in the constructor, behind the InjectFactory
 * interface.
 */
package com.brinovik.prevention.mvp.ui.activity;

import callback.InjectFactory;

public final class ChangeServerFactory implements InjectFactory {

    public final ChangeServerActivity activity;

    public ChangeServerFactory(ChangeServerActivity activity) {
        this.activity = activity;
    }

}
