/*
 * Callback given the RefreshLayout when it asks to load more content.
 */
package app.refresh;

import app.refreshapi.RefreshLayout;

public interface LoadMoreListener {
    void onLoadMore(RefreshLayout refresh);
}
