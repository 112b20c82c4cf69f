/*
 * Holds a team message response: menu entries and messages, from the menu and list keys.
 */
package com.sellarel.doctor.team.msg.bean;

import com.google.gson.annotations.SerializedName;
import com.sellarel.doctor.bean.TeamMessageContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMessageData implements Serializable {

    @SerializedName("menu")
    private     List<MessageMenu> menus = new ArrayList<>();

    @SerializedName("list")
    private List<TeamMessageContainer.TeamMessageBase> list = new ArrayList<>();

    public List<MessageMenu> getMenus() {
        return this.menus;
    }

    public List<TeamMessageContainer.TeamMessageBase> getList() {
        return this.list;
    }
}
