/*
 * Callback given a RefreshLayout with its old and new RefreshState on each change.
 */
package app.refresh;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.refreshapi.RefreshLayout;

public interface StateChangedListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
