/*
 * Binds a search-results activity to its layout. The constructor looks up the input field, the
 * clear and cancel buttons, a ViewPager2 and a TabLayout by id and stores them in the activity's
 * fields. unbind nulls those five fields and drops its own reference to the activity, so a second
 * call throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brinovik.prevention.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    @UiThread
    public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
        this.target = target;

        // The casts repeat the type already passed as the class argument. Each lookup still throws
        // an exception naming the field if the view is missing or has another type.
        target.ed_search_input = (EditText) Utils.findRequiredViewAsType(source, R.id.ed_search_input, "field 'ed_search_input'", EditText.class);
        target.clearSearch = (TextView) Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", TextView.class);
        target.tx_cancel = (TextView) Utils.findRequiredViewAsType(source, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
        target.viewPager2 = (ViewPager2) Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
        target.tabLayout = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_search_input = null;
        target.clearSearch = null;
        target.tx_cancel = null;
        target.viewPager2 = null;
        target.tabLayout = null;
    }
}
