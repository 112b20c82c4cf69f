package com.sellarel.framework.data.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A stored object with a generated integer id; two objects are the same record when their ids are equal.
 *
 * @param <K> the type of the key its subclasses look it up by (their own server-side ids)
 */
public abstract class BaseIdDatabaseObject<K> extends BaseDatabaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String NAME_FIELD_ID = "id";

    /**
     * With allowGeneratedIdInsert, a record whose id is already set is inserted under that id; a
     * null or 0 id gets a generated one.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = NAME_FIELD_ID)
    protected Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public boolean isSameRecord(Object o) {
        // Equality is by id only, across all subclasses. An object without an id matches nothing,
        // not even itself.
        if (!(o instanceof BaseIdDatabaseObject)) {
            return false;
        }
        Integer other = ((BaseIdDatabaseObject<?>) o).getId();
        return id != null && id.equals(other);
    }

    @Override
    public void cloneFrom(Object another) {
        super.cloneFrom(another);
        // Only id is copied here; a source of another type leaves it unchanged.
        if (another instanceof BaseIdDatabaseObject) {
            id = ((BaseIdDatabaseObject<?>) another).getId();
        }
    }
}
