/*
 * Single-method source of the AppComponent returned by getConfig.
 */
package app.torrirex;

import com.jess.arms.di.component.AppComponent;

public interface ConfigProvider {
    AppComponent getConfig();
}
