/*
 * Wrapper around one Notice that is set at construction and read back through getBulletin.
 */
package com.sellarel.doctor.bean.item;

import com.sellarel.doctor.team.bulletinboard.model.Notice;

public class BulletinItem {

    private Notice bulletin;

    public BulletinItem(Notice bulletin) {
        this.bulletin = bulletin;
    }

    public Notice getBulletin() {
        return bulletin;
    }
}
