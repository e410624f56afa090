/*
 * Binds a search activity to its layout. The constructor finds the input field, the cancel, more
 * and clear buttons, the clear-all and recent rows and both tag flow layouts by id, and writes
 * each into the activity's fields. unbind sets those same eight fields back to null.
 * SearchActivity's setup code reads these fields, and its global layout listener checks
 * tagFlowLayout for the null that unbind leaves behind.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.commonsdk.view.widget.tag.TagFlowLayout;
import com.brinovik.prevention.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.ed_search_input = Utils.findRequiredViewAsType(source, R.id.ed_search_input, "field 'ed_search_input'", EditText.class);
        target.tx_cancel = Utils.findRequiredViewAsType(source, R.id.tx_cancel, "field 'tx_cancel'", TextView.class);
        target.moreArrow = Utils.findRequiredViewAsType(source, R.id.moreArrow, "field 'moreArrow'", TextView.class);
        target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", TextView.class);
        target.clearAllRecords = Utils.findRequiredViewAsType(source, R.id.clearAllRecords, "field 'clearAllRecords'", LinearLayout.class);
        target.ll_zuijin = Utils.findRequiredViewAsType(source, R.id.ll_zuijin, "field 'll_zuijin'", LinearLayout.class);
        // Both tag containers must really be TagFlowLayout instances in the layout. A different
        // view type under either id makes the lookup throw.
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.recomendFlowLayout = Utils.findRequiredViewAsType(source, R.id.recomendFlowLayout, "field 'recomendFlowLayout'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_search_input = null;
        target.tx_cancel = null;
        target.moreArrow = null;
        target.clearSearch = null;
        target.clearAllRecords = null;
        target.ll_zuijin = null;
        target.tagFlowLayout = null;
        target.recomendFlowLayout = null;
    }
}
