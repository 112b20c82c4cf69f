/*
 * Implements the ring's protocol. pack maps a numeric request command to a fixed frame or to one
 * built by ORData, then converts it to bytes. unpack splits incoming bytes into replies through
 * Decode and rewrites each reply's detail as readable text encoded with the platform default
 * charset. Commands 1 to 4 ask for the id, a live reading, history and cache; 5 to 7 send
 * settings. The history frame chosen in pack depends on ORData's historyType, which unpack updates
 * from the mark byte of each history reply, so the next history request follows what the ring last
 * sent.
 */
package com.sellarel.mcloud.background.oxygenring;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;

public class ORProtocal implements IProtocal {
    private static final String TAG = "ORProtocal";

    @Override
    public byte[] pack(Request req) {
        int[] data = null;
        // Any command not listed here leaves data null, and pack then returns null.
        switch (req.command) {
            case 1:
                data = BluetoothUtils.MEASURE_CMD_RING_QUERY_TERMINAL;
                break;
            case 2:
                data = BluetoothUtils.MEASURE_CMD_INSTANCE_DATA;
                break;
            case 3:
            	if(ORData.getInstance().getHistoryType() == ORData.CUMULATION){
            		data = BluetoothUtils.MEASURE_CMD_HISTORY_DATA_CUMULATION;
            	} else {
            		data = BluetoothUtils.MEASURE_CMD_HISTORY_DATA_TREND;
            	}
            	break;
            case 4:
            	data = BluetoothUtils.MEASURE_CMD_CACHE;
            	break;
            case 5:
            	data = ORData.getInstance().getSetUserInfoCmd();
            	break;
            case 6:
            	data = ORData.getInstance().getSetTermainalTimeCmd();
            	break;
            case 7:
            	data = ORData.getInstance().getSetBlackTimeCmd();
            	default:
            		break;        
        }
        if(data != null){
        	return BluetoothUtils.intArrayToByte(data);
        }
        else {
        	return null;
        }
    }

    @Override
    public Reply[] unpack(int cmd, byte[] data) {
    	if(data == null){		
    		return	null;		
    	}
    	// The 200 passed here is the same value that ORWorker registers as the device id.
    	Reply[] replys = Decode.decode(data, data.length, 200);
    	for(Reply reply : replys){
    		Log.i(TAG, String.valueOf(reply.command));
    		Log.i(TAG, String.valueOf(reply.status));
    		Log.i(TAG, String.valueOf(reply.detail == null ? 0 : reply.detail.length));
    		// Replies with no detail are only logged and are returned unchanged.
    		if(reply.detail == null){
    			continue;
    		}
    		switch(reply.command){
    		// Drops the first detail byte and parses the rest as an id. A one-byte detail leaves
    		// an empty array, and getID then returns null.
    		case 1:
    			if(reply.detail.length > 0){
    				byte[] detailId = new byte[reply.detail.length - 1];
    				System.arraycopy(reply.detail, 1, detailId, 0, reply.detail.length -1);
    				reply.detail = getID(detailId);
    			} else {
    				reply.detail = null;
    			}
    			
    			break;
    		case 2:
    			// The detail is rewritten only when there is more than one byte; a single byte
    			// stays raw.
    			if(reply.detail.length >1){
    				byte[] detailInstanceData = new byte[reply.detail.length - 1];
        			System.arraycopy(reply.detail, 1, detailInstanceData, 0, reply.detail.length -1);
        			reply.detail = getInstantData(detailInstanceData);
    			}    			
    			break;
    		case 3:
    			// Saved before detail is replaced. An empty detail gives 0, which changes nothing.
    			byte historyMark = reply.detail.length > 0 ? reply.detail[0] : 0;
    			if(reply.detail.length > 1){
    				byte[] history = new byte[reply.detail.length - 1];
        			System.arraycopy(reply.detail, 1, history, 0, reply.detail.length -1);
        			// Mark 2 is parsed as 7-byte step records and switches the next request to
        			// trend. Any other mark is parsed as 3-byte trend records.
        			if(reply.detail[0] == 2){
        				reply.detail = getComulativeValue(history);
        				ORData.getInstance().setHistoryType(ORData.TREND);
        			}
        			else {
						reply.detail = getTrendValue(history);
					}
        		}
    			// Checks the raw reply byte read before conversion; a leading 3 marks a trend record.
    			if(historyMark == 3){
    				ORData.getInstance().setHistoryType(ORData.CUMULATION);
    			}
    			
    			break;
    		case 4:
    			// Success is a low nibble of 0x0B, so status 0x1B succeeds and 0x1A fails.
    			if((reply.status & 0x0F) == 0x0B){
    				reply.detail = stringToByteArray("cache succeed");
    			}
    			else {
					reply.detail = stringToByteArray("cache fail");
				}
    			break;
    		case 5:
    			if((reply.status & 0x0F) == 0x0B){
    				reply.detail = stringToByteArray("set userinfo succeed");
    			}
    			else {
    				reply.detail = stringToByteArray("set userinfo fail");
				}
    			break;
    		case 6:
    			if((reply.status & 0x0F) == 0x0B){
    				reply.detail = stringToByteArray("set time succeed");
    			}
    			else {
    				reply.detail = stringToByteArray("set time fail");
				}
    			break;
    		case 7:
    			if((reply.status & 0x0F) == 0x0B){
    				reply.detail = stringToByteArray("set time succeed");
    			}
    			else {
    				reply.detail = stringToByteArray("set time fail");
				}
    		default:
    				break;
    		}
    	}
        return replys;
    }

    private byte[] stringToByteArray(String string) {
    	return string.getBytes();
	}

	/**
	 * Needs six bytes: year, month, day, batch, then a two-byte big-endian serial. For example
	 * 1,2,3,4,0x01,0x02 gives batch 4 and serial 258. Shorter input returns null.
	 */
	private byte[] getID(byte[] detailId) {
    	if(detailId.length < 6)	{
    		return	null;		
    	}
    	StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append(getInt(detailId[0])).append("年").append(getInt(detailId[1])).append("月")
    					.append(getInt(detailId[2])).append("日").append("第").append(getInt(detailId[3]))
    					.append("批,序列号:").append(intFromTwoBytes(detailId, 4, 5));
		return stringBuilder.toString().getBytes();
	}

	/**
	 * Reads ten bytes: SpO2, pulse, cadence, a three-byte step count, two-byte calories and
	 * two-byte distance. Any bytes after the tenth are ignored.
	 */
	private byte[] getInstantData(byte[] detailInstanceData) {
		if(detailInstanceData.length < 10) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append("血氧饱和度:").append(getInt(detailInstanceData[0])).append("脉率值:").append(
    			getInt(detailInstanceData[1])).append("步频:").append(getInt(detailInstanceData[2])).append("步数:").append(
    					getsteps(detailInstanceData[3], detailInstanceData[4], detailInstanceData[5])).append("消耗卡路里:").append(
    							intFromTwoBytes(detailInstanceData,6,7)).append("移动距离:").append(
    									intFromTwoBytes(detailInstanceData,8,9));
		return stringBuilder.toString().getBytes();
	}

	/**
	 * A six-byte timestamp is followed by 7-byte records. Integer division drops a trailing
	 * partial record, so 20 bytes give (20-6)/7 = 2 records.
	 */
	private byte[] getComulativeValue(byte[] detailComulativeData) {
		if(detailComulativeData.length < 6) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getInt(detailComulativeData[0])).append("年").append(getInt(detailComulativeData[1])).append("月").append(
				getInt(detailComulativeData[2])).append("日").append(getInt(detailComulativeData[3])).append("时").append(
						getInt(detailComulativeData[4])).append("分").append(getInt(detailComulativeData[5])).append("秒").append("\r\n");		
		for(int i = 0; i < (detailComulativeData.length - 6 ) / 7; i++)	{
			sb.append("步数:").append(getsteps(detailComulativeData[i*7 +6], detailComulativeData[i*7 +6 +1], 
					detailComulativeData[i*7 +6 +2])).append("消耗卡路里:").append(intFromTwoBytes(detailComulativeData, i*7+6+3, i*7+6+4)).append("移动距离:").append(
									intFromTwoBytes(detailComulativeData, i*7+6+5, i*7+6+6)).append("\r\n");
		}
		return sb.toString().getBytes();
	}

	/**
	 * A timestamp is followed by 3-byte records, so 13 bytes give 2 records and the last byte is
	 * ignored.
	 */
	private byte[] getTrendValue(byte[] detailTrendData) {
		if(detailTrendData.length < 6) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getInt(detailTrendData[0])).append("年").append(getInt(detailTrendData[1])).append("月").append(
				getInt(detailTrendData[2])).append("日").append(getInt(detailTrendData[3])).append("时").append(
						getInt(detailTrendData[4])).append("分").append(getInt(detailTrendData[5])).append("秒").append("\r\n");
		
		for(int i = 0; i < (detailTrendData.length - 6 ) / 3; i++)	{
			sb.append("血氧饱和度:").append(getInt(detailTrendData[i*3+6])).append("脉率值:").append(
				getInt(detailTrendData[i*3+6+1])).append("步频:").append(
					getInt(detailTrendData[i*3+6+2])).append("\r\n");
		}
		return sb.toString().getBytes();
	}

	/**
	 * Reads pairs of five-byte start and end times, ten bytes per pair, with years offset from
	 * 2000. Any remainder under ten bytes is dropped.
	 */
	private byte[] getTestTime(byte[] detailTestTime) {
		StringBuilder stringBuilder = new StringBuilder();
		for(int i=0; i< detailTestTime.length / 10; i++){
			stringBuilder.append("开始测试时间:").append(getInt(detailTestTime[i*10])+2000).append("年").append(
					getInt(detailTestTime[i*10+1])).append("月").append(getInt(detailTestTime[i*10+2]))
					.append("日").append(getInt(detailTestTime[i*10+3])).append("时").append(getInt(detailTestTime[i*10+4]))
					.append("分").append("结束测试时间:").append(getInt(detailTestTime[i*10+5])+2000).append("年").append(
							getInt(detailTestTime[i*10+6])).append("月").append(getInt(detailTestTime[i*10+7]))
							.append("日").append(getInt(detailTestTime[i*10+8])).append("时").append(
									getInt(detailTestTime[i*10+9])).append("分").append("\r\n");
					
		}
		
		return stringBuilder.toString().getBytes();
	}
	/**
	 * Big-endian 24-bit value: 0x01,0x00,0x02 gives 65536+0+2 = 65538.
	 */
	private int getsteps(byte byte1, byte byte2, byte byte3) {
		return getInt(byte1) * 256 *256 +  getInt(byte2) * 256 + getInt(byte3);
	}
	/**
	 * Reads the byte as unsigned, so (byte)-56 becomes 200.
	 */
	private int getInt(byte data) {
		int dd = data;
		if(dd < 0){
			dd += 256;
		}
		return dd;
	}
	/**
	 * Big-endian 16-bit value from two indexes, for example 0x01,0x02 gives 258.
	 */
	private int  intFromTwoBytes( byte[] data, int high, int low){
		return getInt(data[high]) * 256 + getInt(data[low]);
	}
    @Override
    public int getExpiration(int command) {
        return 3000;
    }

    @Override
    public boolean isValid(int request, int reply) {
        // A reply matches a request only when the command numbers are equal.
        return request == reply;
    }

    @Override
    public boolean isIgnore(int request, int reply) {
        return false;
    }
}
