/*
 * Scenario record with an open flag, a display name and a list of ScenarioItem entries, and it is
 * observable for data binding. Static helpers sum item counts and turn items or scenarios into
 * org.json arrays. setIsOpen and setSelected notify bound views with fixed property ids. Open
 * state is stored as text: setOpen writes "Y" or "N", and isOpen accepts "Y" in any case.
 */
package com.sellarel.doctor.bean;

import android.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceScenario extends BaseObservable {
	@SerializedName("scenario")
	private int scenario;

	@SerializedName("is_open")
	private String isOpenText;

	@SerializedName("name")
	private String name;

	@SerializedName("list")
	private ArrayList<ScenarioItem> items;

	/**
	 * Boxed so that it can be left unset. isSelected treats null as false.
	 */
	private Boolean selected;

	/**
	 * ScenarioItem is an inner class, so the new item is bound to this scenario. It is marked
	 * added and takes the given access type, while every other field keeps its default, with
	 * active set to true.
	 */
	public ScenarioItem newItem(int accessType) {
		ScenarioItem newItem = new ScenarioItem();
		newItem.added = true;
		newItem.accessType = accessType;
		return newItem;
	}

	/**
	 * Adds up num across all items, and a null or empty list gives 0. For items with num 2 and 3,
	 * the total is 5.
	 */
	public static int totalNum(List<ScenarioItem> items) {
		int total = 0;
		if (CollectionUtils.isEmpty(items)) {
			return total;
		}
		for (ScenarioItem item : items) {
			total += item.num;
		}
		return total;
	}

	/**
	 * Writes type, name, num and custom_serviceid for every item, whether chosen or not. unit,
	 * endtime, img and access_type are not written.
	 */
	public static JSONArray toItemsJson(List<ScenarioItem> items)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (ScenarioItem item : items) {
			JSONObject obj = new JSONObject();
			obj.put("type", item.type);
			obj.put("name", item.name);
			obj.put("num", item.num);
			obj.put("custom_serviceid", item.customServiceId);
			jsonArray.put(obj);
		}
		return jsonArray;
	}

	/**
	 * Writes the same fields as toItemsJson, but only for items whose chosen flag is set. With
	 * none chosen, the array is empty.
	 */
	public static JSONArray toSelectedItemsJson(List<ScenarioItem> items)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (ScenarioItem item : items) {
			if (item.chosen) {
				JSONObject obj = new JSONObject();
				obj.put("type", item.type);
				obj.put("name", item.name);
				obj.put("num", item.num);
				obj.put("custom_serviceid", item.customServiceId);
				jsonArray.put(obj);
			}
		}
		return jsonArray;
	}

	/**
	 * Turns each scenario into scenario, is_open and its full item list, leaving name and
	 * selection unwritten. Returns the array as a JSON string.
	 */
	public static String toScenariosJson(List<ServiceScenario> scenarios)
			throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (ServiceScenario s : scenarios) {
			JSONObject obj = new JSONObject();
			obj.put("scenario", s.getScenario());
			obj.put("is_open", s.getIsOpen());
			obj.put("list", toItemsJson(s.getItems()));
			jsonArray.put(obj);
		}
		return jsonArray.toString();
	}

	/**
	 * Stores the items list reference as given, so later changes to that list show through
	 * getItems.
	 */
	public ServiceScenario(int scenario, String isOpen, String name,
			ArrayList<ScenarioItem> items) {
		this.scenario = scenario;
		isOpenText = isOpen;
		this.name = name;
		this.items = items;
	}

	public int getScenario() {
		return scenario;
	}

	public String getIsOpen() {
		return isOpenText;
	}

	public void setIsOpen(String isOpen) {
		this.isOpenText = isOpen;
		notifyPropertyChanged(46);
	}

	/**
	 * Maps true to "Y" and false to "N", then goes through setIsOpen so that observers are
	 * notified.
	 */
	public void setOpen(boolean isOpen) {
		setIsOpen(isOpen ? "Y" : "N");
	}

	public boolean isOpen() {
		return "Y".equalsIgnoreCase(getIsOpen());
	}

	public String getName() {
		return name;
	}

	public ArrayList<ScenarioItem> getItems() {
		return items;
	}

	public boolean isSelected() {
		return getSelected() != null && getSelected();
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean isSelected) {
		selected = isSelected;
		notifyPropertyChanged(3);
	}

	public class ScenarioItem {

		@SerializedName("type")
		public int type;

		@SerializedName("name")
		public String name;

		@SerializedName("num")
		public int num;

		@SerializedName("unit")
		public String unit;

		@SerializedName("endtime")
		public String endTime;

		@SerializedName("custom_serviceid")
		public int customServiceId;

		@SerializedName("img")
		public String image;

		@SerializedName("access_type")
		public int accessType;

		/**
		 * active starts true, while chosen and added start false. None of the three carries a
		 * SerializedName.
		 */
		public Boolean active = true;
		public boolean chosen;
		public boolean added;
	}
}
