/*
 * Holds one shared set of user and device settings and turns them into command frames for the
 * ring. Each frame builder returns an int array laid out as seven 0xAA bytes, then 0xAB, a length
 * byte, a command code, three zero bytes, the payload, a checksum and a closing 0x7E. The length
 * byte counts the bytes from the command code through the payload: 11, 5 and 14 for the time,
 * blackTime and user-info frames. The checksum starts at 0xFF and is XORed with those same bytes.
 * ORProtocal reads historyType to pick the history request and writes it back as replies arrive,
 * so this object carries state between calls.
 */
package com.sellarel.mcloud.background.oxygenring;

import java.util.Calendar;

public class ORData {
	
	private int sex = 0;
	private int age = 25;
	private int height = 170;
	private int weight = 80;
	private int step = 60;
	private int goalStep = 10000;
	private int boDoor = 90;//预警线
	private int maxPulseDoor = 90;//脉率上限
	private int minPulseDoor = 40;//脉率下限	
	private int blackTime = 0;
	private int year = 2015;
	private int month = 12;
	private int day = 28;
	/**
	 * Created by the first getInstance call and shared by every caller after that.
	 */
	private static ORData oRData = null;
	private int historyType = 0;
	/**
	 * These two values are what historyType holds: CUMULATION selects the cumulative history
	 * request and TREND selects the trend request.
	 */
	public static int CUMULATION = 0;
	public static int TREND = 1;
	private ORData(){
		
	}
	/**
	 * Creates the instance only on the first call, so a value set through any caller is seen by
	 * the frame builders.
	 */
	public static ORData getInstance(){
		if(oRData == null){
			oRData = new ORData();
		}
		return oRData;
	}
	public void setSex(int sex){
		this.sex = sex;
	}
	public void setAge(int age){
		this.age = age;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public void setWeight(int weight){
		this.weight = weight;
	}
	public void setStep(int step){
		this.step = step;
	}
	public void setGoalStep(int goalStep){
		this.goalStep = goalStep;
	}
	public void setBODoor(int boDoor){
		this.boDoor = boDoor;
	}
	public void setMaxPulseDoor(int maxPulseDoor){
		this.maxPulseDoor = maxPulseDoor;
	}
	public void setMinPulseDoor(int minPulseDoor){
		this.minPulseDoor = minPulseDoor;
	}
	public void setBlackTime(int blackTime){
		this.blackTime = blackTime;
	}
    public int getSex() {
        return this.sex;
    }
    public int getAge() {
        return this.age;
    }
    public int getHeight() {
        return this.height;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getGoalStep() {
        return this.goalStep;
    }

    public int getBODoor() {
        return this.boDoor;
    }

    public int getMaxPulseDoor() {
        return this.maxPulseDoor;
    }
    public int getMinPulseDoor(){
    	return this.minPulseDoor;
    }
    public int getStep() {
        return this.step;
    }
    public int getBlackTime(){
    	return this.blackTime;
    }
    public void setYear(int year){
    	this.year = year;
    }
    public int getYeay(){
    	return this.year;
    }
    public void setMonth(int month){
    	this.month = month;
    }
    public int getMonth(){
    	return this.month;
    }
    public void setDay(int day){
    	this.day = day;
    }
    public int getDay(){
    	return this.day;
    }
    /**
     * Builds the time frame (code 0x36) from the phone's current clock, not from the stored year,
     * month and day fields.
     */
    public int[] getSetTermainalTimeCmd(){
    	Calendar cd = Calendar.getInstance();         //获取当前日期   
    	int[] cmd = new int[22];
    	for(int i=0; i<7; i++){
    		cmd[i] = 0xAA;
    	}
    	cmd[7] = 0xAB;
    	cmd[8] = 0x0b;
    	cmd[9] = 0x36;
    	cmd[10] = 0;
    	cmd[11] = 0;
    	cmd[12] = 0;
    	// The year is sent as an offset from 2000, so 2024 becomes 24. Calendar months start at
    	// zero, hence the +1.
    	cmd[13] = cd.get(Calendar.YEAR) - 2000;
    	cmd[14] = cd.get(Calendar.MONTH) + 1;
    	cmd[15] = cd.get(Calendar.DAY_OF_MONTH) ;
    	cmd[16] = cd.get(Calendar.HOUR_OF_DAY) ;
    	cmd[17] = cd.get(Calendar.MINUTE) ;
    	cmd[18] = cd.get(Calendar.SECOND) ;
    	// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting one gives Monday=1 through
    	// Saturday=6 and Sunday=0, and Sunday is then moved to 7.
    	cmd[19] = cd.get(Calendar.DAY_OF_WEEK) - 1;
    	if(cmd[19] == 0){
    		cmd[19] = 7;
    	}
    	cmd[20] = 0xFF;    	
    	for(int i=9; i<20; i++){
    		cmd[20] = cmd[20] ^ cmd[i];
    	}
    	cmd[21] = 0x7E;
    	
    	return cmd;
    }
    
    public int[] getSetBlackTimeCmd(){
    	int[] cmd = new int[16];
    	for(int i=0; i<7; i++){
    		cmd[i] = 0xAA;
    	}
    	cmd[7] = 0xAB;
    	cmd[8] = 0x05;
    	cmd[9] = 0x37;    	
    	cmd[10] = 0;
    	cmd[11] = 0;
    	cmd[12] = 0;
    	cmd[13] = blackTime;
    	// The usual checksum, written out inline. For blackTime=5: 0xFF^0x37=0xC8, and
    	// 0xC8^5=0xCD.
    	cmd[14] = 0xFF ^ 0x37 ^ 0 ^ 0 ^ 0 ^ blackTime; 
    	cmd[15] = 0x7E;
    	return cmd;
    }
    public int[] getSetUserInfoCmd(){
    	int[] cmd = new int[25];
    	for(int i=0; i<7; i++){
    		cmd[i] = 0xAA;
    	}
    	cmd[7] = 0xAB;
    	cmd[8] = 0x0E;
    	cmd[9] = 0x35;  
    	//deal with the user info
    	cmd[10] = 0;
    	cmd[11] = 0;
    	cmd[12] = 0;
    	// Puts sex in the top bit and age in the low seven bits, so sex 1 and age 25 give
    	// 128+25=153. This expects sex to be 0 or 1 and age to be below 128.
    	cmd[13] = (sex << 7) + age;
    	cmd[14] = height;
    	cmd[15] = weight;
    	cmd[16] = step;
    	// goalStep is sent as three big-endian bytes: 10000 = 0x002710 becomes 0x00, 0x27, 0x10.
    	cmd[17] = goalStep >> 16;
    	cmd[18] = goalStep >> 8 & 0xFF;
    	cmd[19] = goalStep & 0xFF;
    	cmd[20] = boDoor;
    	cmd[21] = maxPulseDoor;
    	cmd[22] = minPulseDoor;
    	cmd[23] = 0xFF;
    	for(int i=9; i<23; i++){
    		cmd[23] = cmd[23] ^ cmd[i];
    	}
    	cmd[24] = 0x7E;
    	return cmd;
    }
	public void setHistoryType(int type) {
		this.historyType = type;
	}
	public int getHistoryType(){
		return this.historyType;
	}
}
