/*
 * Declares a single method that injects a SearchResultActivity, with no builder declared.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.SearchResultActivity;

public interface SearchResultComponent {
    void inject(SearchResultActivity activity);
}
