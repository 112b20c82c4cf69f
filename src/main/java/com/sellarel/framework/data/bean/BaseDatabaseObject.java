/*
 * Gives every stored entity a memory-only invalid flag and an internal tag, and leaves it to
 * subclasses to define record identity through isSameRecord.
 */
package com.sellarel.framework.data.bean;

public abstract class BaseDatabaseObject {

    public static final int INVALID_ID = -1;

    /**
     * 表示此对象是否已被标记为失效<br>
     * 此参数没有存储到相关的数据表中，即不作为一个字段，只存在于内存中。
     */
    protected boolean isInvalidate = false;

    /**
     * 对内提供的用于标志当前对象的特殊字段
     */
    protected String tag;

    public boolean isInvalidate() {
        return isInvalidate;
    }

    public void invalidate() {
        isInvalidate = true;
    }
    
    public void setTag(String tag){
        this.tag = tag;
    }
    
    public String getTag(){
    	return tag;
    }

    /**
     * 根据对象来区分当前对象是否是同一个实体对象
     */
    public abstract boolean isSameRecord(Object o);

    /**
     * 克隆另一个对象到当前对象.
     * 
     * @param another
     *            另一个对象,需要类型安全
     */
    public void cloneFrom(Object another) {
        // The base copies nothing and only marks this object invalid, so an override that skips
        // super leaves the flag unchanged.
        invalidate();
    }

}
