/*
 * Encodes body fat scale commands into byte frames and turns the scale's replies into text. pack
 * picks a fixed frame from BluetoothUtils or builds the user frame from the shared BFData
 * settings. unpack splits received bytes into Replies with Decode, keeps only the high status
 * nibble and replaces each detail with readable text bytes chosen by command. Maternal-and-child
 * readings are buffered across unpack calls and reported in pairs, while getExpiration and isValid
 * set the timeout and matching rule for each request.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class BFProtocal implements IProtocal {

	private static final String TAG = "BFProtocal";

	private int BASAL_BODY_TEMPERATERU = 8;
	private int MEASUREING = 24;
	private static int HISTORY_RESULT_LTN = 8;
	
	private String deviceTypeAndID;//设备类型和id
	
	private short[] decodeBufferArray = new short[2560];
	private int lastPos = 0;
	
	/**
	 * Holds up to two readings; maternalAndChildTime counts how many are stored and returns to 0
	 * once a pair is complete.
	 */
	private float[] maternalAndChild = new float[2];//存储母子代谢率
	private int maternalAndChildTime = 0;
	private boolean isMACFirst = false;//判断是否第一次收到母子代谢率
	
	/**
	 * Unknown commands leave userdata null, so the method returns null instead of a frame.
	 */
	@Override
	public byte[] pack(Request request) {
		
		byte[] packet = null;
		int[] userdata = null;
		Log.i(TAG, String.valueOf(request.command));
		
		switch(request.command) {
		
		case 1:
			userdata = BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL;
			break;
			
		case 2:
			
		    userdata = BFData.getInstance().getPersonalData();
		    // Builds a second frame from the same settings only for this log line.
		    Log.i(TAG, "bodyfat order" + IOUtils.bytesToHexString(BFData.getInstance().getPersonalData()));
			break;
			
		case 3:
			userdata = BluetoothUtils.MEASURE_CMD_MATERNAL_AND_CHILD;
			break;
			
		case 4:
			userdata = BluetoothUtils.MEASURE_CMD_CLOSE_DEVICE;
			break;
			
		case 5:
			// Unit 0 selects the kg frame; any other value selects the other unit frame.
			if(BFData.getInstance().getUnit() == 0){
				userdata = BluetoothUtils.MEASURE_CMD_UNIT_KG;
			}else {
				userdata = BluetoothUtils.MEASURE_CMD_UNIT_BANG;
			}
			break;
			
		case 6:
			userdata = BluetoothUtils.MEASURE_CMD_MODEL_QUERY;
			break;
			
		default:
			break;
		}
		
		if(userdata != null) {
			packet = BluetoothUtils.intArrayToByte(userdata);
		}
		
		return packet;
	}

	@Override
	public Reply[] unpack(int cmd, byte[] packet) {
		// Null input returns null; otherwise every decoded reply is returned, with its detail
		// rewritten in place.
		if (packet == null)
			return null;
		Log.i(TAG, "bodyfat raw" + IOUtils.bytesToHexString(packet));
		Log.i(TAG, "bodyfat data:" + "组号" + BFData.getInstance().getGroup() + "身体素质" + BFData.getInstance().getPhysicalQuality() + "性别"
				+ BFData.getInstance().getSex() + "年龄 " + BFData.getInstance().getAge() + "身高" + BFData.getInstance().getHeight());
		Reply[] rs = Decode.decode(packet, packet.length, 9);

		for (Reply r : rs) {
			Log.i(TAG, String.valueOf(r.command));
			Log.i(TAG, String.valueOf(r.status));
			// Logs the detail length, or null when there is no detail.
			Log.i(TAG, r.detail == null ? "null" : String.valueOf(r.detail.length));
			// For example 0x10 becomes 1, so the checks below compare against 0 for success and 1
			// for the overweight case.
			r.status >>= 4;//取高4位
			// Replies without detail keep their shifted status and are passed on unchanged.
			if (r.detail == null)
				continue;
			switch (r.command) {
			case 6:
				// Only the first detail byte is read; 0 selects one mode text, and anything else
				// selects the other.
				if (r.detail[0] == 0) {
					r.detail = stringToByteArray("体脂模式");
				} else {
					r.detail = stringToByteArray("体重模式");
				}
				continue;

			case 1:
				// Details shorter than six bytes become null.
				r.detail = getID(r.detail);
				continue;

			case 2:
				// Status 1 gives a fixed overweight text; other nonzero statuses keep the raw
				// detail bytes.
				if (r.status == 0 && r.detail.length > 0) {
					r.detail = getMeasureData(r.detail);

				} else if (r.status == 1){
					r.detail = stringToByteArray("over weight");
				}
				continue;

			case 3:

				// The first reading of a pair yields just its value, e.g. bytes 1 and 44 give
				// "30.0". The second, e.g. 1 and 54, gives "31.0:1.0", the absolute difference
				// rounded half-up to one decimal, and resets the counter.
				if (r.status == 0 && r.detail.length > 0) {
	
					StringBuilder sb = new StringBuilder();
					getMaternalAndChild(r.detail);//存入mac数组
					sb.append(maternalAndChild[maternalAndChildTime - 1]);
					
					if(maternalAndChildTime == 2){//收到了两次母子代谢率	
						BigDecimal b = new BigDecimal((Math.abs(maternalAndChild[1] - maternalAndChild[0])));
						sb.append(":").append(b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());//子代谢率差值
						maternalAndChildTime = 0;
					}
					r.detail = sb.toString().getBytes();
				}

				continue;

			case 4: // 表示关机
				// Any nonzero status counts as failure.
				if(r.status == 0){
					r.detail = stringToByteArray("close succeed");
				}else{
					r.detail = stringToByteArray("close fail");
				}
				continue;
				
			case 5:// 表示单位选择
				if(r.status == 0){
					r.detail = stringToByteArray("change succeed");
				}else{
					r.detail = stringToByteArray("change fail");
				}
				continue;
			}
		}
		return rs;
	}
	

	private String bytesToString(byte bytes[]) {
		StringBuilder sb = new StringBuilder();
		int buffer = 0;

		for (int i = 0; i < bytes.length / 2; i++) {
			buffer = bytes[2 * i] << 8 | bytes[2 * i + 1] & 0xff;
			String text = buffer + "";
			sb.append(text);
			int len = text.length();
			for (int j = 0; j < 5 - len; j++) {
				sb.append(" ");
			}
			String temp = sb.toString();
		}
		return sb.toString();
	}

	private byte[] stringToByteArray(String detail) {

		return detail.getBytes();
	}

	private byte[] getQueryCmd(){
		int queryCmd[] = new int[BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length + 6];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, queryCmd, 0,
				BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length - 1);
		queryCmd[8] = 7;
		 
		Calendar c = Calendar.getInstance();
		
		queryCmd[10] = c.get(Calendar.YEAR) - 2000;
		queryCmd[11] = c.get(Calendar.MONTH) + 1;
		queryCmd[12] = c.get(Calendar.DAY_OF_MONTH);
		queryCmd[13] = c.get(Calendar.HOUR_OF_DAY);
		queryCmd[14] = c.get(Calendar.MINUTE);
		queryCmd[15] = c.get(Calendar.SECOND);
		queryCmd[16] = 0xFF;
		for (int i = 9; i < 16; i++) {
			queryCmd[16] = queryCmd[16] ^ queryCmd[i];
		}
		queryCmd[17] = 0x7e;
		byte[] bytes = BluetoothUtils.intArrayToByte(queryCmd);
		Log.d(TAG, "queryCmd = " + IOUtils.bytesToHexString(bytes));
		return bytes;
	}
	
	private byte[] getID(byte[] data){
		
		if(data.length < 6) {
			return null;
		}else {
			String identity = BluetoothUtils.translateDeviceId(data);
			return identity.getBytes();	
		}
	}
	
	public static String translateDeviceId(byte[] id){
		StringBuffer sb = new StringBuffer("");
		if (id != null && id.length == 6) {
			sb.append(String.format("20%02d", id[0])).append("年");
			sb.append(String.format("%02d", id[1])).append("月");
			sb.append(String.format("%02d", id[2])).append("日");
			sb.append("第").append(id[3]).append("批");
			sb.append("第").append(id[4] * 256 + id[5]).append("个");
		}
		return sb.toString(); 
	}
						
	private byte[] getMeasureData1(byte[] data) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance(Locale.ENGLISH);
		df.applyPattern("###.0");
		StringBuilder b = new StringBuilder();
		b.append("体重:").append(getDataFromTwoByte(data, 0, 1))// 体重 单位（有单位）
				.append("kg").append("脂肪率:").append(getDataFromTwoByte(data, 2, 3)).
				// 脂肪率 单位（%）
				append("%").append("肌肉含量:").append(getDataFromTwoByte(data, 4, 5))
				// 肌肉含量 单位（有单位）
				.append("kg").append("水分含量:").append(getDataFromTwoByte(data, 6, 7))
				.// 水分含量 单位（%）
				append("%").append("BMI:").append(getDataFromTwoByte(data, 8, 9))
				.// BMI 单位（无单位）
				append("BRM:").append(getBRM(data, 10, 11))
				// BRM 单位（无单位）
				.append("骨骼:").append(df.format(getInt(data[12]) * 0.1))
				.// 骨骼
				append("内脏脂肪等级:").append(getInt(data[13]));// 内脏脂肪等级 单位（无单位）
		return b.toString().getBytes();
	}

	/**
	 * Needs at least 14 detail bytes and joins eight values with colons: five big-endian pairs in
	 * tenths (e.g. 2 and 88 give 60.0), then the raw BRM pair, bone as one byte in tenths, and the
	 * visceral fat level as one raw byte.
	 */
	private byte[] getMeasureData(byte[] data) {
		StringBuilder b = new StringBuilder();
		b.append(getDataFromTwoByte(data, 0, 1))// 体重 单位（有单位）
				.append(":").append(getDataFromTwoByte(data, 2, 3)).// 脂肪率 单位（%）
				append(":").append(getDataFromTwoByte(data, 4, 5))// 肌肉含量 单位（有单位）
				.append(":").append(getDataFromTwoByte(data, 6, 7)).// 水分含量 单位（%）
				append(":").append(getDataFromTwoByte(data, 8, 9)).// BMI 单位（无单位）
				append(":").append(getBRM(data, 10, 11)).// BRM 单位（无单位）
				append(":").append(getInt(data[12]) * 0.1).// 骨骼
				append(":").append(getInt(data[13]));// 内脏脂肪等级 单位（无单位）

		Log.i(TAG, "bodyfat detal" + b.toString());
		Log.i(TAG, "bodyfat data" + BFData.getInstance().getAge() + "," + BFData.getInstance().getSex() + "," + BFData.getInstance().getHeight() + "," + BFData.getInstance().getPhysicalQuality());

		return b.toString().getBytes();
	}
		
	/**
	 * Increments first and then stores, so the first reading lands in slot 0 and the second in
	 * slot 1; the counter must be reset after two calls, as unpack does.
	 */
	private void getMaternalAndChild(byte[] data){
		maternalAndChildTime++;					
		maternalAndChild[maternalAndChildTime - 1] = getDataFromTwoByte(data, 0, 1);//存储母子代谢率
	}
	
	private int getBRM(byte[] data,int i,int j){
		return getInt(data[i]) * 256 + getInt(data[j]);
	}

	/**
	 * Reads the two bytes as an unsigned big-endian value and scales it by 0.1, e.g. 0x01 and 0x2C
	 * give 300 and then 30.0.
	 */
	private float getDataFromTwoByte(byte[] data,int i,int j){
		return (float) (getIntFromTwoByte(data,i,j) * 0.1);
	}

	private int getIntFromTwoByte(byte[] data,int i,int j){
		return getInt(data[i]) * 256 + getInt(data[j]);
	}

	/**
	 * Maps a signed byte to the range 0 to 255, e.g. -56 becomes 200.
	 */
	private int getInt(byte b){
		int result = (int)b;
		if(result < 0)
			result += 256;
		return result;
	}
		
	/**
	 * Timeouts are in milliseconds: 3 seconds by default and 10 seconds for command 2, whose reply
	 * carries the measurement.
	 */
	@Override
	public int getExpiration(int command) {
		int result = 3;
		switch(command) {
		
		case 2:
			result = 10;
			break;
		
		default:
			break;
		
		}
		return result * 1000;
	}

	/**
	 * A reply is accepted only when it has the same command number as the request.
	 */
	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		
		return sendCmd == recvCmd;
	}

	@Override
	public boolean isIgnore(int sendCmd, int recvCmd) {
		return false;
	}
	
	public native Reply[] decode(byte[] packet, int length);
}
