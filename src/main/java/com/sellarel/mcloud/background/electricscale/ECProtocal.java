/*
 * Turns scale commands into bytes to send and turns a scale frame it receives into a reply that
 * holds body-composition values as text. pack maps only command 2 to a byte sequence from
 * BluetoothUtils. unpack reads weight and resistance from a 20- or 11-byte frame and takes the
 * user's sex, age, height and physical quality from the BFData singleton. It passes all of these
 * to HTBodyfatGeneral for the calculation. It returns a single Reply whose detail is eight
 * colon-separated numbers.
 */
package com.sellarel.mcloud.background.electricscale;

import android.util.Log;

import com.holtek.libHTBodyfat.HTBodyfatGeneral;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.bodyfat.BFData;
import com.sellarel.mcloud.background.util.BluetoothUtils;

public class ECProtocal implements IProtocal {
	private static final String TAG = "ECProtocal";
	
	private byte[] mDataBuffer = new byte[2048];
	private int mDataLen = 0;
	
	// 获取发送数据
	@Override
	public byte[] pack(Request request) {
		byte[] sendData = null;
		int[] value = null;
		switch(request.command) {
		case 2: //测量体脂
			value = BluetoothUtils.MEASURE_CMD_BF_MEASURE;
			break;
		}
		
		
		Log.i(TAG, "send command =" + request.command);
		
		// Any command other than 2 leaves value null, so pack returns null for it.
		if(value != null) {
			sendData = BluetoothUtils.intArrayToByte(value);
		}
		
		return sendData;
	}

	// 设置命令超时时间
	@Override
	public int getExpiration(int command) {
		int time = 3;
		switch(command){
		case 2://接收测量结果的时间应该是很长的
			time = 5;
			break;
		}
		
		// The result is in milliseconds: 5000 for command 2 and 3000 for every other command.
		return time * 1000;
	}

	// 判断返回数据是否和请求匹配
	@Override
	public boolean isValid(int command, int replyCommand) {
		return command == replyCommand;
	}
	
	@Override
	public boolean isIgnore(int command, int cmd){
		return false;
	}

	//解析接收数据
	@Override
	public Reply[] unpack(int command, byte[] data) {
		HTBodyfatGeneral bodyfat = null;
		Reply reply[] = null;
		float weight = 0;
		
		if(data == null) {
			return null;
		} else {
			reply = new Reply[1];
			reply[0] = new Reply();
			
			BFData bfData = BFData.getInstance();
			int sex = bfData.getSex();
			int age = bfData.getAge();
			int height = bfData.getHeight();
			int person_flag = bfData.getPhysicalQuality();
						
			// The frame length selects the layout; any other length leaves bodyfat null, and
			// unpack then returns null.
			if(data.length == 20) {
				// Weight is stored in hundredths, little-endian, with the low byte at 11 and the
				// high byte at 12: bytes 0x10, 0x1B give 6928, which becomes 69.28.
				weight = getFloatFromTwoByte(data, 11, 12);
				// Resistance is a three-byte little-endian value, with the low byte at 15 and the
				// high byte at 17.
				int resistance = getInt(data[17]) * 256 * 256 + getInt(data[16]) * 256 + getInt(data[15]);			
				bodyfat = new HTBodyfatGeneral(weight, height, sex, age, person_flag, resistance);
			} else if(data.length == 11) {
				weight = getFloatFromTwoByte(data, 3, 4);
				// The short frame holds a two-byte little-endian resistance at bytes 1 and 2. It
				// is divided by ten with integer truncation, so a raw 1234 becomes 123.
				int resistance = (getInt(data[2]) *256 + getInt(data[1])) / 10;
				bodyfat = new HTBodyfatGeneral(weight, height, sex, age, person_flag, resistance);
			}
			
			if(bodyfat == null) {
				return null;
			}
			
			// Both branches emit eight colon-separated fields in the same order, so readers can
			// split by position; when getBodyfatParameters() is nonzero only weight and htBMI are
			// kept and the rest are 0.
			if(bodyfat.getBodyfatParameters() == 0) {
				StringBuilder detail = new StringBuilder();
				detail.append(String.format("%.1f",weight)).append(":");
				detail.append(String.format("%.1f",bodyfat.htBodyfatPercentage)).append(":");
				detail.append(String.format("%.1f",bodyfat.htMuscleKg)).append(":");
				detail.append(String.format("%.1f",bodyfat.htMusclePercentage)).append(":");
				detail.append(String.format("%.1f",bodyfat.htBMI)).append(":");
				detail.append(String.format("%d",bodyfat.htBMR)).append(":");
				detail.append(String.format("%.1f",bodyfat.htBoneKg)).append(":");
				detail.append(String.format("%d",bodyfat.htVFAL));
				
				reply[0].command = 2;//上传传的与收到的命令一样
				reply[0].detail = detail.toString().getBytes();
				reply[0].status = 0;
			} else {
				StringBuilder detail = new StringBuilder();
				detail.append(String.format("%.1f",weight)).append(":");
				detail.append(0).append(":");
				detail.append(0).append(":");
				detail.append(0).append(":");
				detail.append(String.format("%.1f",bodyfat.htBMI)).append(":");
				detail.append(0).append(":");
				detail.append(0).append(":");
				detail.append(0);
				
				reply[0].command = 2;//上传传的与收到的命令一样
				reply[0].detail = detail.toString().getBytes();
				reply[0].status = 0;
			}
		}
		
		return reply;
	}
	
	/**
	 * 处理体重数据 
	 * @param buffer 数据
	 * @param positive 正高位
	 * @param negative 负低位
	 */
	private float getFloatFromTwoByte(byte[] buffer, int negative, int positive) {
		// Scales the raw unsigned 16-bit value by 0.01, so a raw 7250 becomes 72.5.
		return (float) (getIntFromTwoByte(buffer, negative, positive) * 0.01);
	}

	/**
	 * 两字节转成int 
	 * @param negative 负低位
	 * @param positive 正高位
	 */
	private int getIntFromTwoByte(byte[] buffer,int negative, int positive) {
		// The result is high*256+low and lies in 0 to 65535, because getInt makes each byte
		// unsigned first.
		return getInt(buffer[positive]) * 256 + getInt(buffer[negative]);	
	}
	
	/**
	 * Maps a signed byte to 0..255; for example -16 becomes 240, so weight and resistance bytes
	 * never add negative amounts.
	 */
	private int getInt(byte b) {
		int i = b;
		if(i < 0) {
			i = i + 256;
		}
		return i;
	}
}
