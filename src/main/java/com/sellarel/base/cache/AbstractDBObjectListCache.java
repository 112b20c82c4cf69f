package com.sellarel.base.cache;

import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseDatabaseObject;
import com.sellarel.framework.data.list.ListCache;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

/**
 * A list of stored objects of one class, kept in memory for the account it is attached to and written to the
 * app's database. The class of the objects is the type argument a subclass gives.
 */
public abstract class AbstractDBObjectListCache<T extends BaseDatabaseObject> extends ListCache<T> {

    /** The stored class (the type argument T of the concrete cache). */
    protected Class<T> parameterizedClazz;

    private Account accountAttached;

    @SuppressWarnings("unchecked")
    public AbstractDBObjectListCache() {
        // Walks up from the concrete class to the first type argument that is a stored class: for
        // a cache declared as extending AbstractBaseIdDBObjectListCache<BloodPressure>, that is
        // BloodPressure. Type variables are skipped, so a generic subclass defers to its own
        // superclass; with none found the field stays null.
        Type type = getClass().getGenericSuperclass();
        Class<?> c = getClass();
        while (type != null) {
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseDatabaseObject.class.isAssignableFrom((Class<?>) arg)) {
                        parameterizedClazz = (Class<T>) arg;
                        return;
                    }
                }
            }
            c = c.getSuperclass();
            type = c == null ? null : c.getGenericSuperclass();
        }
    }

    public void setAccountAttached(Account account) {
        this.accountAttached = account;
    }

    public Account getAccountAttached() {
        return accountAttached;
    }

    /** The cache can read and write: an account is attached. */
    public boolean isValid() {
        return accountAttached != null;
    }

    @SuppressWarnings("unchecked")
    protected Dao<T, Integer> getDao() throws SQLException {
        return (Dao<T, Integer>) CloudDatabaseHelper.getInstance().getDao(parameterizedClazz);
    }

    /** Replaces the cached copy of the same record, or adds the object. */
    @Override
    public void addOrUpdate(T t) {
        // Matches by isSameRecord, not by equality, so an edited copy replaces the cached one at
        // its place.
        List<T> items = snapshot();
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item != null && item.isSameRecord(t)) {
                set(i, t);
                return;
            }
        }
        add(t);
    }

    /**
     * Writes one object to the database (insert or update) and keeps it in memory: on the main thread, where the
     * lists showing this cache read it (a worker's flush hands the memory's update there).
     */
    public void flush(final T t) {
        try {
            getDao().createOrUpdate(t);
        } catch (SQLException e) {
            Logger.e(getClass().getSimpleName(), "flush failed: " + e.getMessage());
        }
        // From a worker, the memory copy changes only later, once the main thread runs the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addOrUpdate(t);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addOrUpdate(t);
                }
            });
        }
    }

    /** As {@link #flush(BaseDatabaseObject)}, on a worker thread. */
    public void asyncFlush(final T t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                flush(t);
            }
        }, "asyncFlush").start();
    }

    /** Writes the objects (and keeps them in memory) on a worker thread. */
    public void asyncFlush(final List<T> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One thread writes the items in order; their memory updates reach the main thread
                // in that same order.
                for (T t : items) {
                    flush(t);
                }
            }
        }, "asyncFlush").start();
    }

    /** Writes every cached object to the database. */
    @Override
    public void flush() {
        // The first failing write ends the loop; the objects after it are not written.
        try {
            Dao<T, Integer> dao = getDao();
            for (T t : snapshot()) {
                dao.createOrUpdate(t);
            }
        } catch (SQLException e) {
            Logger.e(getClass().getSimpleName(), "flush failed: " + e.getMessage());
        }
    }

    /** Removes the object from the database and from memory. */
    public void delete(T t) {
        try {
            getDao().delete(t);
        } catch (SQLException e) {
            Logger.e(getClass().getSimpleName(), "delete failed: " + e.getMessage());
        }
        // A snapshot is walked so removing does not disturb the iteration; every cached copy of
        // the record is removed.
        for (T item : snapshot()) {
            if (item != null && item.isSameRecord(t)) {
                remove(item);
            }
        }
    }
}
