/*
 * Holds one medicine entry (name, remaining count, amount per dose, doses per day, unit) and
 * builds entries from server JSON. convertJsonArray calls convertMedicineItem on each element and
 * keeps only the non-null results. Any key that is missing or JSON null falls back to an empty
 * string or zero.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品信息
 */
public class MedicineItem
{

	private String name; // 药品名称
	private int left; // 剩余次数
	private int everytime; // 每次服用
	private int everyday; // 每天次数
	private String unit; // 单位名称

	public MedicineItem(String name, int left, int everytime, int everyday, String unit)
	{
		this.name = name;
		this.left = left;
		this.everytime = everytime;
		this.everyday = everyday;
		this.unit = unit;
	}

	/**
	 * 将JsonArray转为药物列表
	 */
	public static ArrayList<MedicineItem> convertJsonArray(JSONArray jArray)
	{
		// A null or empty array gives null rather than an empty list, so callers must check for
		// null.
		if (jArray == null || jArray.length() == 0)
		{
			return null;
		}

		ArrayList<MedicineItem> list = new ArrayList<MedicineItem>();
		try
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				MedicineItem item = convertMedicineItem(jArray.getJSONObject(i));
				if (item != null)
				{
					list.add(item);
				}
			}
		}
		catch (JSONException e)
		{
			ThrowableExtension.printStackTrace(e);
			// If one element is not a JSON object, the whole list is discarded, not just that
			// element.
			list = null;
		}

		return list;
	}

	public static MedicineItem convertMedicineItem(JSONObject jObject)
	{
		// An empty object {} returns null, so convertJsonArray skips it instead of adding an
		// all-default item.
		if (jObject == null || jObject.length() == 0)
		{
			return null;
		}

		MedicineItem item = null;

		try
		{
			String name = "";
			// Checking both has and isNull keeps the default when a key is absent or explicitly
			// null. A non-numeric value such as "abc" under an int key still makes getInt throw,
			// so the item becomes null.
			if (jObject.has("medicinename") && !jObject.isNull("medicinename"))
			{
				name = jObject.getString("medicinename");
			}

			int everytime = 0;
			if (jObject.has("num") && !jObject.isNull("num"))
			{
				everytime = jObject.getInt("num");
			}

			int everyday = 0;
			if (jObject.has("times") && !jObject.isNull("times"))
			{
				everyday = jObject.getInt("times");
			}

			int left = 0;
			if (jObject.has("restnum") && !jObject.isNull("restnum"))
			{
				left = jObject.getInt("restnum");
			}

			String unit = "";
			if (jObject.has("unit") && !jObject.isNull("unit"))
			{
				unit = jObject.getString("unit");
			}

			item = new MedicineItem(name, left, everytime, everyday, unit);

		}
		catch (JSONException e)
		{
			ThrowableExtension.printStackTrace(e);
			item = null;
		}

		return item;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public int getEverytime()
	{
		return everytime;
	}

	public void setEverytime(int everytime)
	{
		this.everytime = everytime;
	}

	public int getEveryday()
	{
		return everyday;
	}

	public void setEveryday(int everyday)
	{
		this.everyday = everyday;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}
}
