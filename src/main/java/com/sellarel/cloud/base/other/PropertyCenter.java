/*
 * Holds one process-wide PropertyChangeSupport, created on the first getInstance call with the
 * application context as its source bean. The string constants are property names for events fired
 * on or listened for through that support. A listener added for one name only gets events fired
 * under that same name, so the values must stay distinct.
 */
package com.sellarel.cloud.base.other;

import com.sellarel.CloudApplication;

import java.beans.PropertyChangeSupport;

public class PropertyCenter {

	/**
	 * Null until the first getInstance call. After that, every call returns this same object.
	 */
	private static PropertyChangeSupport instance;

	/**
	 * PropertyChangeSupport rejects a null source with a NullPointerException.
	 * CloudApplication.getInstance() must therefore already be set up before the first call here.
	 */
	public static PropertyChangeSupport getInstance() {
		if (instance == null) {
			instance = new PropertyChangeSupport(CloudApplication.getInstance()
					.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Each constant's value is its own name in lower case. A listener registered with
	 * addPropertyChangeListener(name, listener) is keyed by this exact string, so renaming a value
	 * silently cuts off its listeners.
	 */
	public static final String PROPERTY_CONNECT_STATE = "property_connect_state";

	public static final String PROPERTY_FINISH_HOME = "property_finish_home";

	public static final String PROPERTY_CHAT_LIST_DELETE = "property_chat_list_delete";

	public static final String PROPERTY_SUBSCRIBE_DEL = "property_subscribe_del";

	public static final String PROPERTY_CP_DETAIL_DEL = "property_cp_detail_del";
	
	public static final String PROPERTY_CP_DETAIL_REFRESH = "property_cp_detail_refresh";
	
	public static final String PROPERTY_REFRESH_SUBSCRIBE_CHAT = "property_refresh_subscribe_chat";
	
	public static final String PROPERTY_CP_LIST = "property_cp_list";
	
	public static final String PROPERTY_CLOCK = "property_clock";
	
	
	public static final String PROPERTY_REFRESH_ACCOUNT = "property_refresh_account";
	
	public static final String PROPERTY_REFRESH_CHATROOM = "property_refresh_chatroom";
	
	/** 刷新联系人同步 */
	public static final String PROPERTY_CONTACT_SYNC = "property_contact_sync";
	
	public static final String PROPERTY_REFRESH_NOTIFY = "property_refresh_notify";
	
	/** 刷帐号头像 */
	public static final String PROPERTY_REFRESH_AVATAR = "property_refresh_avatar";
	
	public static final String PROPERTY_REFRESH_NOTIFICATIONMESSAGE = "property_refresh_notificationmessage";
	/**
	 * 刷新历史数据状态
	 */
	public static final String PROPERTY_REFRESH_HISTORY_DATA = "property_refresh_history_data";
	
	public static final String PROPERTY_REFRESH_MY_MODULES = "property_refresh_my_modules";

	/** 刷新心电事件列表 */
	public static final String PROPERTY_ECG_EVENT_LIST_CHANGE = "property_ecg_event_list_change";
	
	/** 刷新用量 */
	public static final String PROPERTY_REFRASH_USELOG_UPDATE="property_refrash_uselog_update";
	public static final String PROPERTY_POP_UPDATE="property_pop_update";
	/** 刷新用量事件列表的内容 */
	public static final String PROPERTY_REFRESH_USELOG_EVENT = "property_refresh_uselog_event";
	
	/**
	 * One name per suffix, from OXY to WEIGHT, giving a separate property for each suffix as it
	 * stands.
	 */
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_OXY = "property_refresh_home_history_empty_view_oxy";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_ECG = "property_refresh_home_history_empty_view_ecg";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_BP = "property_refresh_home_history_empty_view_bp";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_OXYL = "property_refresh_home_history_empty_view_oxyl";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_BS = "property_refresh_home_history_empty_view_bs";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_ET = "property_refresh_home_history_empty_view_et";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_FH = "property_refresh_home_history_empty_view_fh";
	public static final String PROPERTY_REFRESH_HOME_HISTORY_EMPTY_VIEW_WEIGHT = "property_refresh_home_history_empty_view_weight";
}
