/*
 * Links an id-keyed, sync-tracked entity to the account that owns it.
 */
package com.sellarel.framework.data.bean;

import com.j256.ormlite.field.DatabaseField;

public class BaseIdDatabaseContent<K>  extends BaseIdSyncDatabaseObject<K> {

    private static final long serialVersionUID = -6553614408215912170L;

    public static final String FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID = "master_account_id";

    /**
     * As an ORMLite foreign field, only the account's id is stored in this column.
     */
    @DatabaseField(foreign=true,columnName=FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID)
    private Account belongAccount;


    public Account getBelongAccount() {
        return belongAccount;
    }

    public void setBelongAccount(Account belongAccount) {
        this.belongAccount = belongAccount;
    }


}
