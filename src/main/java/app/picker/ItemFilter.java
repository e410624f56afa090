/*
 * Base for picker filters: subclasses name the accepted MIME types and explain why an item cannot
 * be chosen. isAccepted checks an item's content URI against those types.
 */
package app.picker;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class ItemFilter {

    protected abstract Set getAcceptedTypes();

    public abstract IncapableCause getIncapableCause(Context context, Item item);

    protected boolean isAccepted(Context context, Item item) {
        // The set must hold MimeType values; an empty set accepts nothing.
        for (MimeType type : (Set<MimeType>) getAcceptedTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
