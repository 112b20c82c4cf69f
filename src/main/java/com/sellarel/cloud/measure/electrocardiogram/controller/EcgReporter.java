/*
 * Turns the heart rates and events held in the EcgRecordCache singleton into display data. That
 * data is the minimum, maximum and average rate, a per-minute rate series, and event lists grouped
 * by type plus a list of user-feeling entries. TypeAndTime is the parcelable row used in those
 * lists, and its static helpers format its time and spell out its type bit flags and feeling code.
 * computeHeartRates and loadEvents each fetch the cache again and rebuild their output in place,
 * while clear empties it.
 */
package com.sellarel.cloud.measure.electrocardiogram.controller;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseIntArray;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class EcgReporter {
	private final static String logTag = null;

	/**
	 * time is set by loadEvents to the segment start time plus an offset; index is the event's
	 * position in the cache's events array.
	 */
	public static class TypeAndTime implements Parcelable{
		private long time;
		public boolean warning = false;
		int type;
		int feel;
		int index;

		String text;

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

		@Override
		public String toString() {
			
			StringBuffer sb = new StringBuffer();

			// The date-time, the type labels and the feeling text are joined with no separator
			// beyond the tabs that the formats emit.
			String timeString = formatDateTime(getTime());
			String typeString = describeTypes(type);
			String feelString = describeFeel(feel);
			
			sb.append(	timeString).
				append(	typeString).
				append(	feelString);
			
			return sb.toString();
		}

		public boolean updateWarning() {
			warning = Event.isWarning(this.type);
			return this.warning;
		}

		public String getTypeDescription() {
			return describeTypes(this.type);
		}

		public String getFeelDescription() {
			return describeFeel(this.feel);
		}

		public String getTimeString() {
			return formatTime(this.getTime());
		}

		public static String formatTime(long timeStamp) {		
			// A new formatter is built on each call using the default time zone, and the pattern's
			// four trailing tabs appear in the result.
			return new SimpleDateFormat("HH:mm:ss\t\t\t\t").format(new Date(timeStamp));
		}
		
		public static String formatDateTime(long timeStamp){
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss\t\t\t\t").format(new Date(timeStamp));
		}
		
		/**
		 * Each set bit adds its label and a comma, in the fixed order below rather than bit order,
		 * and the final comma is then dropped. For example, 0x3 builds "停搏,室颤," and returns
		 * "停搏,室颤"; 0 returns "".
		 */
		public static String describeTypes(int eventType) {
			StringBuffer sb = new StringBuffer();
			int check = 0x2;
			if ((eventType & check) != 0) {
				sb.append("停搏,");
			}
			check = 0x1;
			if ((eventType & check) != 0) {
				sb.append("室颤,");
			}
			check = 0x80000;
			if ((eventType & check) != 0) {
				sb.append("室速,");
			}
			check = 0x800000;
			if((eventType & check) != 0){
				sb.append("室性节律,");
			}
			check = 0x40000000;
			if((eventType & check) != 0){
				sb.append("室性二连发,");
			}
			
			// 0x80000000 is a negative int literal, so this test checks the sign bit.
			check = 0x80000000;
			if((eventType & check) != 0){
				sb.append("室性多连发,");
			}
			
			check = 0x400000;
			if((eventType & check) != 0){
				sb.append("室早二联律,");
			}
			check = 0x200000;
			if((eventType & check) != 0){
				sb.append("室早三联律,");
			}
			
			check = 0x20000000;
			if((eventType & check) != 0){
				sb.append("R-on-T,");
			}
			
			check = 0x10000000;
			if((eventType & check) != 0){
				sb.append("不规则节律,");
			}
			
			check = 0x4000000;
			if((eventType & check) != 0){
				sb.append("心动过速,");
			}
			
			check = 0x2000000;
			if((eventType & check) != 0){
				sb.append("心动过缓,");
			}
			
			check = 0x20;
			if((eventType& check) != 0){
				sb.append("漏搏,");
			}
			
			String total = "";
			if(sb.length() > 1 ){
				total = sb.substring(0, sb.length() - 1);
			}else{
				total = sb.toString();
			}
			
			return total;
		}

		/**
		 * Values 1 to 6 index FEEL_DISCRIPTION at feels minus 1. Larger values whose low three
		 * bits are all set return a tab and feels shifted right by 3, so 583 (72*8+7) gives "\t72"
		 * and 7 gives "\t0". Everything else gives "".
		 */
		public static String describeFeel(int feels) {
			if (feels <= 0)
				return "";
			else if (feels < 7){
				return Event.FEEL_DISCRIPTION[feels - 1];
			}
			
			//如果超过了Event.FEEL_DISCRIPTION的范围，则将它算作心率值范围
			if ( (feels & 7 )== 7){
				return "\t" + ( feels >> 3 );
			}
			
			return "";
		}

		public long getTime() {
			return this.time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public TypeAndTime(){};
		
		/**
		 * Fields are read in the same order writeToParcel writes them. warning is not written, so
		 * it comes back false.
		 */
		private TypeAndTime(Parcel in){
			this.time = in.readLong();
			this.type = in.readInt();
			this.feel = in.readInt();
			this.index = in.readInt();
			this.text = in.readString();
		}

		public static final Parcelable.Creator<TypeAndTime> CREATOR = new Creator<TypeAndTime>() {

			@Override
			public TypeAndTime[] newArray(int size) {
				return createArray(size);
			}

			@Override
			public TypeAndTime createFromParcel(Parcel source) {
				return parseParcel(source);
			}

			public TypeAndTime[] createArray(int size) {
				return new TypeAndTime[size];
			}

			public TypeAndTime parseParcel(Parcel source) {
				return new TypeAndTime(source);
			}

		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flag) {
			dest.writeLong(time);
			dest.writeInt(type);
			dest.writeInt(feel);
			dest.writeInt(index);
			// A null text is written as an empty string, so it reads back as "" rather than null.
			dest.writeString(text == null ? "" : text);
		}
	}

	// 单例
	private static EcgReporter instance = null;

	private EcgReporter() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static EcgReporter getInstance() {
		if (instance == null)
			instance = new EcgReporter();
		return instance;
	}

	/**
	 * 缓存中全部心率的最大，最小和平均值
	 */
	public short maxRate, minRate, avgRate;

	/**
	 * 用于波形上方绘制柱状图的数据，每分钟一个心率值，共1440个，找不到的为-1
	 */
	public ArrayList<Short> heartRates = new ArrayList<Short>();

	/**
	 * Keys are the types from Event.getTypeList and values are their counts. loadEvents picks a
	 * type's list as eventLists entry (key position plus one).
	 */
	public SparseIntArray typeCounts;
	/**
	 * 编号0为全部事件；其后为各类型事件对应的列表，以及用户感受事件列表
	 */
	public ArrayList<ArrayList<TypeAndTime>> eventLists = new ArrayList<ArrayList<TypeAndTime>>();

	private EcgRecordCache dataCache;
	
	
	
	/**
	 * dataCache is dropped as well; the compute and load methods fetch it again.
	 */
	public void clear(){
		if(this.eventLists != null){
			this.eventLists.clear();
		}
		
		if(this.heartRates != null){
			this.heartRates.clear();
		}
		
		if(this.typeCounts != null){
			this.typeCounts.clear();
		}
		
		this.dataCache = null;
	}
	

	/**
	 * 根据缓存中的心率计算最大，最小和平均心率<br>
	 * 并生成每分钟的心率数据{@link #heartRates}，供AssistView绘制最上方的心率数据柱
	 */
	public void computeHeartRates() {
		// With no rates at all, minRate stays at 32767 while maxRate and avgRate stay 0.
		maxRate = 0;
		minRate = Short.MAX_VALUE;
		avgRate = 0;

		ArrayList<Long> rates = new ArrayList<Long>();
		ArrayList<Integer> times = new ArrayList<Integer>();
		heartRates.clear();

		long sum = 0;
		dataCache = EcgRecordCache.getInstance();
		int rateCount = this.dataCache.heartRates.size();
		Log.v("EcgReporter", "data loader heart rate size = " + rateCount);
		HeartRate rate;
		for (int index = 0; index < rateCount; index++) {
			
			// valueAt walks the cache's heart rates in ascending key order.
			rate = this.dataCache.heartRates.valueAt(index);
			
			rates.add(Long.valueOf(rate.heartRate));
			times.add(Integer.valueOf((int)TimeUtils.unpackTime(rate.timeStamp)));
		}

		for (long r : rates) {
			sum += r;
			if (r > maxRate)
				maxRate = (short) r;
			if (r < minRate)
				minRate = (short) r;
		}

		// 得到数据中平均心率
		avgRate = rates.size() > 0 ? (short) (sum / rates.size()) : 0;

		// 每分钟在前后2秒内查找心率点，对于找不到的，填充为-1
		for (int i = 0; i < 1440; i++) {
			
			// For each minute, the offsets tried are the exact minute, then minus 1 s, plus 1 s,
			// minus 2 s and plus 2 s, and the first hit wins. For minute 1 that is 60000, 59000,
			// 61000, 58000, 62000. The 1440 minutes cover 24 hours, so heartRates always ends with
			// 1440 entries.
			int[] targets = new int[] { i * 60000, i * 60000 - 1000,
					i * 60000 + 1000, i * 60000 - 2000, i * 60000 + 2000 };
			boolean isFind = false;

			int target;
			for(int j = 0; j < targets.length; j++){
				target = targets[j];
			
				// The offset is packed the same way as the cache's heart-rate keys so it can be
				// looked up directly.
				int position = TimeUtils.packTime(target);
				HeartRate hr = this.dataCache.heartRates.get(position);
				
				if(hr != null){
					heartRates.add( hr.heartRate);
					isFind = true;
					break;
				}
			}
			
			if( !isFind ){
				//数据库中根本没有对应的数据
				heartRates.add((short) (-1));
			}
		}
	}

	public Short[] getHeartRateArray() {
		return heartRates.toArray(new Short[0]);
	}


	
	/**
	 * Rebuilds every list. Entry 0 holds every cached event, the type lists receive one row for
	 * each type an event decodes to, and a list of feeling rows is appended last when it is
	 * non-empty.
	 */
	public void loadEvents(){
		//重置一遍eventlist
		
		for(int i = 0; i < eventLists.size(); i++){
			eventLists.get(i).clear();
		}
		eventLists.clear();
		
		typeCounts = new SparseIntArray();
		
		initEventLists(typeCounts);
		
		dataCache = EcgRecordCache.getInstance();

		ArrayList<Integer> types = new ArrayList<Integer>();
		ArrayList<Integer> feels = new ArrayList<Integer>();
		ArrayList<Integer> times = new ArrayList<Integer>();
		
		TypeAndTime event;
		
		Event event2;
		long startTime = EcgRecordCache.segmentStartTime;
		
		int classicCount = dataCache.events.size();
		
		ArrayList<TypeAndTime> classicList = eventLists.get(0);
		for(int index =0; index < classicCount; index++){
			event2 = dataCache.events.valueAt(index);
			
			int time = (int) TimeUtils.unpackTime(event2.timeStamp);
			
			types.add(event2.type);
			feels.add(event2.feel);
			// The raw packed timestamp is kept because it is the key used later to find the
			// event's position in the cache.
			times.add(event2.timeStamp);
			
			event = new TypeAndTime();
			// The unpacked offset is moved back 30 s and added to the segment start, so an offset
			// of 90000 becomes the start time plus 60000.
			event.setTime(time - 30*1000 + startTime);
			event.type = event2.type;
			event.feel = event2.feel;
			
			Log.v(logTag,"feel = " + event.feel);
			
			event.index = index;
			
			classicList.add(event);
		}
				
		ArrayList<TypeAndTime> feel2EventList = new ArrayList<TypeAndTime>();
		
		for(int i =0; i < types.size(); i++){
		
			Long timeStamp = TimeUtils.unpackTime(times.get(i).intValue())-30*1000L;
					
			//解析对应的type
			ArrayList<Integer> typeList = Event.getTypeOccurList(types.get(i));
			if(typeList.size() > 0){
				for(int type = 0; type < typeList.size(); type++){
					int realType = typeList.get(type).intValue();
					
					Log.v("xxx", "key for occur =" + realType);
					
					int index = typeCounts.indexOfKey(realType);
					// Decoded types that are absent from typeCounts are skipped; known ones raise
					// their count and add a row with feel 0.
					if(index >= 0){
						ArrayList<TypeAndTime> typeEventList = eventLists.get(index + 1);
						int count = typeCounts.valueAt(index);
						count += 1;
						
						typeCounts.put(realType, count);
						
						event = new TypeAndTime();
						event.setTime(timeStamp+ startTime);
						event.type = realType;
						event.feel = 0;
						event.index = dataCache.events.indexOfKey(times.get(i));
						
						typeEventList.add(event);
					}
				}
			}
			if(feels.get(i).intValue() > 0){
				event = new TypeAndTime();
				event.setTime(timeStamp+ startTime);
				event.type = 0;
				event.feel = feels.get(i).intValue();
				event.index = dataCache.events.indexOfKey(times.get(i));
				
				feel2EventList.add(event);
			}
		}
		
		if(feel2EventList.size() > 0 )
			this.eventLists.add(feel2EventList);
		
		//清空所有0条事件的列表，除了0号
		for(int i = this.eventLists.size() - 1; i > 0; i--){
			if(this.eventLists.get(i).size() == 0){
				this.eventLists.remove(i);
			}
		}

		Log.v(logTag, "eventsAndTimeList size =[" + eventLists.size() + "]");
		
	}
	
	
	/**
	 * Adds entry 0 plus one empty list for each type, with each type's count set to zero.
	 */
	private void initEventLists(SparseIntArray typeCounts){
		
		ArrayList<TypeAndTime> eventList = new ArrayList<TypeAndTime>();
		eventLists.add(eventList);
		
		for(Integer type: Event.getTypeList()){
			typeCounts.put(type, 0);
			
			eventList = new ArrayList<TypeAndTime>();
			eventLists.add(eventList);
		}
	}
}
