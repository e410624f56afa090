/*
 * Single-method callback that receives the RefreshLayout on a refresh.
 */
package app.refresh;

import app.refreshapi.RefreshLayout;

public interface RefreshListener {
    void onRefresh(RefreshLayout refresh);
}
