/*
 * Holds a keyed cache of database records whose per-key reads can be paged through a Window2 over
 * a navigable sequence type. The single-key read hands a newly built window to the subclass's
 * windowed read. Removal matches records by isSameRecord instead of by reference.
 */
package com.sellarel.base.cache;

import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPagingMapCache<K, T extends BaseIdDatabaseObject, S extends Navigable<S>>
        extends AbstractBaseIdDBObjectMapCache<K, T> {

    public List<T> read(K k) {
        // A new Window2 is built on each call, so this read always gets the paging that the
        // default constructor sets up.
        return read(k, new Window2<S>());
    }

    public abstract List<T> read(K mapKey, Window2<S> window);

    @SuppressWarnings("unchecked")
    @Override
    public void remove(K key, T item) {
        Preconditions.checkNotNull(item, "item");

        List<T> removeItems = null;
        // snapshot() takes no key, so matches are looked for in whatever it returns. Each non-null
        // entry that is the same record as item is then removed under the given key.
        final List<T> snapshot = snapshot();

        for (T t : snapshot) {
            if (t == null)
                continue;

            if (t.isSameRecord(item)) {
                // The list is created only on the first match, so when nothing matches, no removal
                // call is made.
                if (removeItems == null)
                    removeItems = new ArrayList<>();
                removeItems.add(t);
            }
        }
        if (removeItems != null) {
            for (T i : removeItems)
                super.remove(key, i);
        }
    }

}
