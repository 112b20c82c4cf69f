/*
 * Holds a list cache of database records whose reads can be paged through a Window2 over a
 * navigable sequence type. The no-argument read hands a newly built window to the subclass's
 * windowed read. Removal matches records by isSameRecord instead of by reference.
 */
package com.sellarel.base.cache;

import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPagingListCache<T extends BaseIdDatabaseObject, S extends Navigable<S>>
        extends AbstractBaseIdDBObjectListCache<T> {

    @Override
    public List<T> read() {
        // A new Window2 is built on each call, so this read always gets the paging that the
        // default constructor sets up.
        return read(new Window2<S>());
    }

    public abstract List<T> read(Window2<S> window);

    @SuppressWarnings("unchecked")
    @Override
    public void remove(T item) {
        Preconditions.checkNotNull(item, "item");

        List<T> removeItems = null;
        // Matches are gathered in one pass and removed only after the loop ends. Every non-null
        // entry for which isSameRecord(item) holds is removed, not just the first one.
        final List<T> snapshot = snapshot();

        for (T t : snapshot) {
            if (t == null)
                continue;

            if (t.isSameRecord(item)) {
                // The list is created only on the first match, so when nothing matches, nothing is
                // allocated and nothing is removed.
                if (removeItems == null)
                    removeItems = new ArrayList<>();
                removeItems.add(t);
            }
        }
        if (removeItems != null) {
            for (T i : removeItems)
                super.remove(i);
        }
    }

}
