/*
 * Describes one service item with price, unit, schedule slots, and open and auto-accept flags.
 * fromServiceItem builds one from a ServiceInfo.ServiceItem. deepCopy clones it through Java
 * serialization, so the copy gets its own schedule list and TimeSlot objects. isSameAs compares
 * two instances field by field, so an edited copy can be checked against the original.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ServiceItemDes implements Serializable {
	public static final String TAG = ServiceItemDes.class.getSimpleName();
	@SerializedName(value = "item")
	public String name;
	@SerializedName(value = "serviceid")
	public int serviceId;
	@SerializedName(value = "isopen")
	public String isOpen;
	@SerializedName(value = "price")
	public String price;
	@SerializedName(value = "unit")
	public String unit;
	@SerializedName(value = "description")
	public String description;
	@SerializedName(value = "face_doctor")
	public String faceDoctor;
	@SerializedName(value = "schedule")
	public List<TimeSlot> schedule;
	@SerializedName(value = "auto_accept_face")
	public String autoAcceptFace;

	public String itemName;
	public boolean checked;

	/**
	 * True only when the value is exactly "Y". A null or empty value returns false before the
	 * comparison.
	 */
	public boolean isAutoAcceptFace() {
		return TextUtils.isEmpty(autoAcceptFace) ? false : TextUtils.equals(
				"Y", autoAcceptFace);
	}

	public boolean isOpenFlag() {
		return TextUtils.equals("Y", isOpen);
	}

	/**
	 * Maps ServiceItem.item into itemName and ServiceItem.name into name, whose JSON key is
	 * "item", and turns enabled into isOpen. unit, description, faceDoctor, schedule and
	 * autoAcceptFace stay null.
	 */
	public static ServiceItemDes fromServiceItem(ServiceInfo.ServiceItem serviceItem) {
		ServiceItemDes result = new ServiceItemDes();
		result.itemName = serviceItem.item;
		result.name = serviceItem.name;
		result.isOpen = serviceItem.enabled;
		result.price = serviceItem.price;
		result.serviceId = serviceItem.serviceId;
		result.checked = serviceItem.checked;
		return result;
	}

	/**
	 * 深拷贝服务
	 */
	public ServiceItemDes deepCopy() {
		// Stays null if writing or reading the stream throws, so the caller receives null on
		// failure. Every object reachable from the fields must be Serializable for the copy to
		// succeed.
		ServiceItemDes result = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// 将对象序列化成流
			oos.writeObject(this);
			// 将流序列化成对象
			ByteArrayInputStream bis = new ByteArrayInputStream(
					bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			result = (ServiceItemDes) ois.readObject();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 是否相同
	 */
	public boolean isSameAs(ServiceItemDes obj) {
		// Compares fields on both sides with TextUtils.equals, so null string fields compare
		// as equal only to null; a null schedule matches only a null schedule.
		if (obj == null) {
			return false;
		}

		// serviceId is checked first. autoAcceptFace, itemName and checked are not compared at
		// all.
		if (obj.serviceId != serviceId) {
			return false;
		}

		if (!TextUtils.equals(obj.name, name)) {
			return false;
		}

		if (!TextUtils.equals(obj.isOpen, isOpen)) {
			return false;
		}

		if (!TextUtils.equals(obj.price, price)) {
			return false;
		}

		if (!TextUtils.equals(obj.unit, unit)) {
			return false;
		}

		if (!TextUtils.equals(obj.description, description)) {
			return false;
		}

		if (!TextUtils.equals(obj.faceDoctor, faceDoctor)) {
			return false;
		}

		if (obj.schedule == null || schedule == null) {
			return obj.schedule == schedule;
		}
		// Requires equal sizes, and then each slot in obj must find some slot here with the same
		// week, duration and num. time, address, note and usedNum are ignored. Matching looks only
		// one way and may reuse a slot, so [A, A] and [A, B] count as the same when A matches on
		// both sides.
		if (obj.schedule.size() == schedule.size()) {
			for (TimeSlot r : obj.schedule) {
				boolean found = false;
				for (TimeSlot rr : schedule) {
					if (r.week == rr.week && r.duration == rr.duration
							&& r.num == rr.num) {
						found = true;
						break;
					}
				}
				if (!found) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}
}
