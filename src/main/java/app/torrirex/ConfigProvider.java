package app.torrirex;

import app.component.AppComponent;

/**
 * Single accessor through which callers obtain the AppComponent.
 */
public interface ConfigProvider {
    AppComponent getConfig();
}
