// Stand-in for Matisse (com.zhihu.matisse.filter.Filter): a rule that refuses some picked items.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /**
     * The types this filter looks at; items of other types always pass.
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * Null if the item may be taken, else the reason it may not.
     */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
