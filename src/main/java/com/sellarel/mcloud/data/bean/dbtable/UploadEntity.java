/*
 * Describes one file waiting to upload, as an ORMLite row with an Integer id inherited from
 * BaseIdDatabaseContent. It records the file's location, its name, the local record and class it
 * belongs to, its state, and the service and patient ids. Only isSameRecord has logic: two entries
 * count as the same record when their local file paths are equal.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.BaseIdDatabaseContent;

/**
 * 待上传的附件：本地文件、文件名、所属记录（由 declareClazz 的静态方法按 localRecordId 取回）与上传状态。
 */
@DatabaseTable(tableName = "UploadEntity")
public class UploadEntity extends BaseIdDatabaseContent<Integer> {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "localFilePath")
    private String localFilePath;

    @DatabaseField(columnName = "fileName")
    private String fileName;

    @DatabaseField(columnName = "localRecordId")
    private long localRecordId;

    /**
     * Stores the class name as text; localRecordId is the key passed to that class to look the
     * record up.
     */
    @DatabaseField(columnName = "declareClazz")
    private String declareClazz;

    /** -1 待上传 */
    @DatabaseField(columnName = "state")
    private int state;

    /**
     * Boxed so that these ids can be stored as null while unset.
     */
    @DatabaseField(columnName = "serviceId")
    private Integer serviceId;

    @DatabaseField(columnName = "patientId")
    private Integer patientId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLocalRecordId() {
        return localRecordId;
    }

    public void setLocalRecordId(long localRecordId) {
        this.localRecordId = localRecordId;
    }

    public String getDeclareClazz() {
        return declareClazz;
    }

    public void setDeclareClazz(String declareClazz) {
        this.declareClazz = declareClazz;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    @Override
    public boolean isSameRecord(Object o) {
        // Identity is the file path alone. A null path on this entry never matches, and type,
        // state and ids are ignored, so two rows for the same file count as one record.
        return o instanceof UploadEntity && localFilePath != null
                && localFilePath.equals(((UploadEntity) o).localFilePath);
    }
}
