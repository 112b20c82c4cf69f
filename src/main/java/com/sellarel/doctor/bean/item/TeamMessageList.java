/*
 * Gson-mapped response holding a menu list and a list of reply status messages. Both are typed as
 * nested classes of TeamMessageContainer.
 */
package com.sellarel.doctor.bean.item;

import com.google.gson.annotations.SerializedName;
import com.sellarel.doctor.bean.TeamMessageContainer;

import java.io.Serializable;
import java.util.List;

public class TeamMessageList implements Serializable {
    @SerializedName("menu")
    public List<TeamMessageContainer.MenuItem> menu;
    @SerializedName("list")
    public List<TeamMessageContainer.ReplyStatusMessage> list;
}
