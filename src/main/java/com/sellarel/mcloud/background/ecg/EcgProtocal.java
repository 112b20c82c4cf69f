/*
 * Builds and parses framed byte packets for a device link, implementing IProtocal. pack checks
 * that a Request's parameter length suits its command, then hands it to packageData, which lays
 * out a start byte, the command, sequence nibbles, the payload length, the payload and a trailing
 * check byte. unpack appends each received chunk to a buffer kept between calls. It then
 * repeatedly runs checkValid and cuts complete frames off the front into Reply objects, leaving
 * partial frames for the next call. getExpiration, isValid and isIgnore give the caller
 * per-command timeouts and rules for matching a reply command against the expected one.
 */
package com.sellarel.mcloud.background.ecg;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ecg command Packer and error detection
 * */
public class EcgProtocal implements IProtocal {

    private final static String TAG="EcgIO";

    public static final int TIME_OUT_TICKS = 100;

    /**
     * Negative result codes. checkValid returns ERROR_READ_INCOMPLETE by name and uses the
     * literals -1 and -3 for a bad start byte and a check-byte mismatch.
     */
    public static final int ERROR_COMMAND_QUEUE_BROKEN = -5;
    public static final int ERROR_INPUT_SOCKET_BROKEN = -4;
    public static final int ERROR_OUTPUT_SOCKET_BROKEN = -3;
//    头标签有误
    public static final int ERROR_HEADER_MARK = -6;
    public static final int ERROR_NS_NR_UNMATCH = -7;
//    长度不一致
    public static final int ERROR_SIZE_UNMATCH = -8;

    public static final int ERROR_CHECK = -9;
//    数据不完整
    public static final int ERROR_READ_INCOMPLETE = -2;
//    读取超时
    public static final int ERROR_READ_TIMEOUT = -1;
    /**
     * Frame layout: byte 0 start mark, byte 1 command, byte 2 NS/NR nibbles, byte 3 payload
     * length, then the payload, then one check byte. A whole frame is therefore payload length + 5
     * bytes.
     */
    private static final int PACKAGE_HEADER_LEN = 4; //包头长度，不含校验字节
    /**
     * Holds received bytes not yet consumed, starting at index 0. It is replaced by a larger array
     * only when a single incoming chunk exceeds its size.
     */
    private byte[] mDataBuffer=new byte[2048];
//    当前的数据长度
    private int mDataLen;
    /**
     * These are static, so every instance shares them. packageData writes their low four bits into
     * byte 2, and checkValid compares the received NS against mNR.
     */
    private static byte mNS=0;
    private static byte mNR=0;

    private EcgLogReporter mReporter=EcgLogReporter.getInstance();


    /**
     * Returns null when the command is not listed below, or when params is null or has the wrong
     * length. For example, SET_TIME needs exactly 7 bytes and CONFIG_PATIENT_BASE_INFO needs 26.
     */
    @Override
    /**
     * 具体的打包的命令
     * */
    public byte[] pack(Request request) {
        byte[] command = null;
        byte[] param = request.params;

        switch (request.command) {
            case CMD.IDLE:
                command = packageData(CMD.IDLE, null);
                break;
            case CMD.INITIAL:
                command = packageData(CMD.INITIAL, null);
                break;
            case CMD.SET_TIME:
                command = (param != null && param.length == 7) ? packageData(CMD.SET_TIME, param) : null;
                break;
            case CMD.CONFIRM_NETWORK:
                command = packageData(CMD.CONFIRM_NETWORK, null);
                break;
            case CMD.CONFIRM_SOCKET:
                command = packageData(CMD.CONFIRM_SOCKET, null);
                break;
            case CMD.SET_WINDOW_LEN:
                command = (param != null && param.length == 1) ? packageData(CMD.SET_WINDOW_LEN, param) : null;
                break;
            case CMD.QUERY_SDCARD_ROOM:
                command = packageData(CMD.QUERY_SDCARD_ROOM, null);
                break;
            case CMD.QUERRY_BUTTERY:
                command = packageData(CMD.QUERRY_BUTTERY, null);
                break;
            // START_MONITOR and STOP_MONITOR ignore request.params and always send the one-byte
            // payload 1.
            case CMD.START_MONITOR:
                command = packageData(CMD.START_MONITOR, new byte[]{1});
                break;
            case CMD.STOP_MONITOR:
                command = packageData(CMD.STOP_MONITOR, new byte[]{1});
                break;
            case CMD.CONFIG_PATIENT_BASE_INFO:
                command =(param!=null&&param.length==26)?packageData(CMD.CONFIG_PATIENT_BASE_INFO, param):null;
                break;
            case CMD.CONFIG_PATIENT_EXT_INFO:
                command =(param!=null&&param.length==21)?packageData(CMD.CONFIG_PATIENT_EXT_INFO, param):null;
                break;
            case CMD.FILE_BROWSE:
                command =(param!=null&&param.length==2)?packageData(CMD.FILE_BROWSE, param):null;
                break;
            case CMD.FILE_OPEN:
                command =(param!=null&&param.length==2)?packageData(CMD.FILE_OPEN, param):null;
                break;
            case CMD.FILE_CLOSE:
                command =(param!=null&&param.length==2)?packageData(CMD.FILE_CLOSE, param):null;
                break;
            case CMD.FECTH_LATEST_EVENTS:
                command =packageData(CMD.FECTH_LATEST_EVENTS, null);
                break;
            case CMD.FECTH_LATEST_HEART_RATE:
                command =packageData(CMD.FECTH_LATEST_HEART_RATE, null);
                break;
            case CMD.FECTH_LATEST_ECG:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_LATEST_ECG, param):null;
                break;
            case CMD.FECTH_LATEST_VRG:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_LATEST_VRG, param):null;
                break;
            case CMD.FECTH_LATEST_VR:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_LATEST_VR, param):null;
                break;
            case CMD.FECTH_HISTORY_EVENTS:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_HISTORY_EVENTS, param):null;
                break;
            case CMD.FECTH_HISTORY_HEART_RATE:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_HISTORY_HEART_RATE, param):null;
                break;
            case CMD.FECTH_HISTORY_ECG:
                command =(param!=null&&param.length==4)?packageData(CMD.FECTH_HISTORY_ECG, param):null;
                break;
            case CMD.FECTH_HISTORY_RR:
                command =(param!=null&&param.length==2)?packageData(CMD.FECTH_HISTORY_RR, param):null;
                break;
            case CMD.SET_UNCONFIRTABLE:
                command =(param!=null&&param.length==3)?packageData(CMD.SET_UNCONFIRTABLE, param):null;
                break;
            case CMD.SET_HEART_RATE_LIMIT:
                command =(param!=null&&param.length==1)?packageData(CMD.SET_HEART_RATE_LIMIT, param):null;
                break;
            case CMD.SET_CURRENT_CHANEL:
                command =(param!=null&&param.length==1)?packageData(CMD.SET_CURRENT_CHANEL, param):null;
                break;
            case CMD.SET_ELECTRODE_MODE:
                command =(param!=null&&param.length==1)?packageData(CMD.SET_ELECTRODE_MODE, param):null;
                break;
        }

        return command;
    }

    /**
     * Returns one Reply per complete, valid frame found at the front of the buffer, or null when
     * none was found. Bytes of an unfinished frame stay buffered for the next call, so callers
     * must pass chunks in the order they arrive.
     */
    @Override
    /**
     * 具体解包的参数
     * */
    public Reply[] unpack(int cmd,byte[] buff) {
        // Example: 2000 bytes buffered plus a 100-byte chunk exceed 2048, so the buffered bytes
        // are dropped and the chunk is stored from offset 0. A chunk longer than the array on its
        // own gets a new array of exactly its size.
        if (mDataLen+buff.length>mDataBuffer.length) {//防止溢出
            Arrays.fill(mDataBuffer, (byte)0);
            mDataLen=0;
            if (buff.length>mDataBuffer.length) {
                mDataBuffer=new byte[buff.length];
            }
        }

        System.arraycopy(buff, 0, mDataBuffer, mDataLen, buff.length);
        mDataLen+=buff.length;
        Log.v(TAG, "recv for"+" cmd ="+cmd+"bufferLen = "+mDataLen+", recv ="+IOUtils.cmdToString(mDataBuffer, mDataLen));
        List<Reply> replys=new ArrayList<Reply>();
        int check=0;
        while (true) {
            check=checkValid(mDataBuffer, mDataLen);
            // On a bad start byte, all buffered bytes are dropped rather than scanned for a later
            // frame start.
            if (check==-1) {//包头不正确
                Arrays.fill(mDataBuffer, (byte)0);
                mDataLen=0;

                Log.e(TAG, "recv for"+" cmd ="+cmd+"failed = "+check);
                mReporter.logCommandRecv("[error: not start with C6]："+IOUtils.cmdToString(mDataBuffer, mDataLen));
                break;
            }else if (check==ERROR_READ_INCOMPLETE) {
                Log.e(TAG, "recv for"+" cmd ="+cmd+"failed = "+check);
                break;//data not complete
            }
//            log来显示
            mReporter.logCommandRecv(mDataBuffer[1]+"\t"+IOUtils.cmdToString(mDataBuffer, mDataLen));
            // On a check-byte mismatch no Reply is made. If the frame's command byte differs from
            // cmd, the whole buffer is cleared; otherwise only this frame (length byte + 5 bytes)
            // is removed and the bytes after it are shifted to the front. Either way the loop
            // stops, so any later frames wait for the next call.
            if (check==-3) {//check err
                mReporter.logCommandRecv("[error] check err");
//                返回的cmd和请求的cmd不对应，包括response为0
                if(cmd!=mDataBuffer[1])
                {
                    Arrays.fill(mDataBuffer, (byte)0);
                    mDataLen=0;

                    Log.e(TAG, "recv for"+" cmd ="+cmd+"failed = "+check);
                }
                else
                {
                    //丢弃当前包，保留后续数据
                    int validLen=getPackageLen(mDataBuffer)+5;
                    mDataLen=mDataLen-validLen;
                    if(mDataLen<0)
                        mDataLen=0;
                    System.arraycopy(mDataBuffer, validLen, mDataBuffer, 0, mDataLen);

                    Log.e(TAG, "recv for"+" cmd ="+cmd+"failed = "+check+"return cmd="+mDataBuffer[1]);
                }
                break;
            }
            Log.v(TAG, "recv for"+" cmd ="+cmd+"bufferLen = "+mDataLen+", recv content="+IOUtils.cmdToString(mDataBuffer, mDataLen));
//            正常的数据拿到之后，再次截取
            int dataLen=getPackageLen(mDataBuffer);
            byte[] data = unpackageData(mDataBuffer, mDataLen);
            Reply reply=new Reply();
            reply.command = mDataBuffer[1];

            // A frame with command 0 is reported as a reply to the requested cmd with status 1.
            // Any other command keeps its own code with status 0.
            reply.status=0;
            if(reply.command==0)
            {
                reply.command=cmd;
                reply.status=1;
            }
            // detail is null when the payload length is 0.
            reply.detail = data;
            int lenInfo=(reply.detail==null)?0:reply.detail.length;
            Log.v(TAG, "send command reply cmd = "+reply.command +"["+lenInfo+"]"+"for cmd = "+cmd);
            replys.add(reply);

//            获取响应的数据长度,获取大小，剩余的数据长度，去头取尾
            mDataLen=mDataLen-(dataLen+PACKAGE_HEADER_LEN+1);
            if(mDataLen<=0)
            {
                mDataLen=0;
                break;
            }
            Log.v(TAG, "reply cmd = "+reply.command+"for cmd = "+cmd);
            System.arraycopy(mDataBuffer, dataLen+PACKAGE_HEADER_LEN+1, mDataBuffer, 0, mDataLen);
            if(check!=0)
                break;
        }

        // An empty list yields null rather than an empty array.
        Reply[] rs=new Reply[0];
        rs=replys.size()>0?replys.toArray(rs):null;
        return rs;
    }

    /**
     * Returns 1500, or 2000 for START_MONITOR and STOP_MONITOR.
     */
    @Override
    public int getExpiration(int command) {
        int timeout=1500;
        if(command==CMD.START_MONITOR||command==CMD.STOP_MONITOR)//more slow
        {
            timeout=2000;

        }
        return timeout;
    }

    /**
     * Rejects a reply command only when it is non-zero, at most 0x23 and different from expect.
     * For example, with expect 10, command 11 is invalid, while 0, 10 or 0x24 are valid.
     */
    @Override
    public boolean isValid(int expect,int command) {
        boolean valid = true;

        if (command > 0x23) {//move this to underlayer
            valid = true;
        }else if (expect == command) {
            valid = true;
        }else if (command==0) {
            valid = true;
        }else {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true only when the reply command is FECTH_LATEST_VRG and differs from expect; for
     * example, expect 53 with command 54 is ignored.
     */
    @Override
    public boolean isIgnore(int expect,int command) {
        boolean ignore = false;

        if (expect == command) {
            ignore = false;
        }else if (command==CMD.FECTH_LATEST_VRG) {
            ignore = true;
        }else {
            ignore = false;
        }
        return ignore;
    }


    /**
     * Command codes carried in byte 1 of a frame. pack builds frames only for the non-EXCEPTION
     * codes.
     */
    public static final class CMD {

        public static final byte IDLE = 0;
        public static final byte INITIAL = 1;
        public static final byte SET_TIME = 2;
        public static final byte CONFIRM_NETWORK = 3;
        public static final byte CONFIRM_SOCKET = 4;
        public static final byte SET_WINDOW_LEN = 5;//设置时间窗口大小
        public static final byte QUERY_SDCARD_ROOM = 8;//查询SDCARD剩余空间大小
        public static final byte QUERRY_BUTTERY = 9;//查询当前电池电量
        public static final byte START_MONITOR = 10;//开启“实时监护”
        public static final byte STOP_MONITOR = 11;//停止监护
        public static final byte CONFIG_PATIENT_BASE_INFO = 12;//保存患者信息设置
        public static final byte CONFIG_PATIENT_EXT_INFO = 13;//保存患者信息设置第二部分
        public static final byte FILE_BROWSE = 15;//为文件的存取做准备工作，包括起始时间和预期下载大小
        public static final byte FILE_OPEN = 16;//打开指定文件
        public static final byte FILE_CLOSE = 17;//结束传送
        public static final byte FECTH_LATEST_EVENTS = 51;//提取实时故障代码
        public static final byte FECTH_LATEST_HEART_RATE = 52;//提取实时心搏率
        public static final byte FECTH_LATEST_ECG = 53;//提取心电数据，静态
        public static final byte FECTH_LATEST_VRG = 54;//提取心电数据，动态
        public static final byte FECTH_LATEST_VR = 55;//提取平均心电数据
        public static final byte FECTH_HISTORY_EVENTS = 56;//提取心率故障代码
        public static final byte FECTH_HISTORY_HEART_RATE = 57;//提取历史心率
        public static final byte FECTH_HISTORY_ECG = 58;//提取历史心电
        public static final byte FECTH_HISTORY_RR = 59;//提取RR间期
        public static final byte SET_UNCONFIRTABLE = 60;//设置不可恢复事件
        public static final byte SET_HEART_RATE_LIMIT = 100;


        public static final byte SET_CURRENT_CHANEL = 101;//设置当前通道

        public static final byte SET_ELECTRODE_MODE = 102;//设置采样参考

        public static final byte EXCEPTION1 = 0x1e;
        public static final byte EXCEPTION2 = 0x1f;
        public static final byte EXCEPTION3 = 0x20;
        public static final byte EXCEPTION4 = 0x21;
        public static final byte EXCEPTION5 = 0x22;
        public static final byte EXCEPTION6 = 0x23;
        public static final byte EXCEPTION_FILE = 0x24;
        public static final byte EXCEPTION8 = 0x25;
        public static final byte EXCEPTION9 = 0x26;
        public static final byte EXCEPTION10 = 0x27;
        public static final byte FATAL_EXCEPTION_FORMAT = 0x28;
        public static final byte FATAL_EXCEPTION_FILE_SYSTEM = 0x29;
        public static final byte FATAL_EXCEPTION_NO_RESPONSE = 0x2a;


    }


    /**
     * Builds a frame for CMD; for example, IDLE with null data gives 5 bytes: 0xC6, 0, the NS/NR
     * byte, 0 and the check byte. The check byte is IOUtils.getComplement of the low 8 bits of the
     * unsigned sum of all bytes before it. The payload length goes in one byte, which holds every
     * parameter size pack accepts (at most 26).
     */
    private byte[] packageData(byte CMD,byte[] data)
    {
        Log.v(TAG, "send data="+mNS+"mNR ="+mNR);
        int dataLen=(data==null)?0:data.length;
        byte[] packageData = new byte[dataLen+PACKAGE_HEADER_LEN+1];

        packageData[0] = (byte)0xC6;
        packageData[1] = CMD;
        // Example: NS 1 and NR 2 give 0x12.
        packageData[2] = (byte) (((mNS&0x0F)<<4)|(mNR&0x0F));
        packageData[3] = (byte)dataLen;
        if (data!=null) {
            System.arraycopy(data, 0, packageData, PACKAGE_HEADER_LEN, data.length);
        }
        long sum = 0;
        for (int i = 0; i < dataLen+PACKAGE_HEADER_LEN; i++) {
            sum += IOUtils.signedConvertToUnsigned(packageData[i]);
        }
        byte check=IOUtils.getComplement((byte)(sum&0xFF));
        Log.v("processor", "check = "+(byte)((sum&0xFF)+check));
        packageData[dataLen+PACKAGE_HEADER_LEN] = check;

        return packageData;
    }

    /**
     * Reads byte 3 as unsigned, so a payload length ranges from 0 to 255.
     */
    private int getPackageLen(byte[] data)
    {
//        第四个字节表示数据长度
        return IOUtils.signedConvertToUnsigned(data[3]);
    }

    /**
     * 检查数据目前有没有正确，正确是指校验和是否正确
     * 输入是已经接收到的数
     * 返回 0 正确，-1 包头错误，-2 数据不完整，-3 校验错误
     * */
    private int checkValid(byte[] data,int dataLen)
    {
        int ret = 0;
        // Received frames must start with 0x6C to pass this test.
        if (IOUtils.signedConvertToUnsigned(data[0]) != 0x6C) {
            ret=-1;
            Log.e("processor", "header");
        }
        else{
            byte ns=(byte)((data[2]>>>4)&0x0F);
            Log.d("processor", "NS = "+ns+"mNR="+mNR);
            // An NS that differs from mNR is only logged; it does not change the result.
            if (ns!=mNR) {
                Log.e("processor", "NS NR ");
            }
            int recvDataLen = IOUtils.signedConvertToUnsigned(data[3]);

            // A frame needs recvDataLen + 5 bytes. With 7 bytes buffered and a length byte of 3, 8
            // are needed, so the result is incomplete.
            if (dataLen < recvDataLen + 5) {
                Log.e("processor", "length ="+dataLen+", len="+(recvDataLen + 5));
                ret= ERROR_READ_INCOMPLETE;
            }
            else {
                // The sum covers the same bytes as in packageData: the header and payload, not the
                // check byte itself.
                long sum = 0;
//                依次做加法
                for (int i = 0; i < recvDataLen + 4; i++) {
                    sum += IOUtils.signedConvertToUnsigned(data[i]);
                }
                byte checkValue = IOUtils.getComplement((byte)(sum& 0xFF));//get check code

                if (checkValue != data[recvDataLen + 4]) {//data[recvDataLen + 4]是校验字节
                    Log.e(TAG, "check = "+checkValue+", slave check = "+data[recvDataLen+4]);
                    ret= -3;
                }
                else
                {
                    ret=0;
                }
            }
        }
        return ret;
    }

    /**
     * Returns a copy of the payload of a valid frame at the front of data, or null when that frame
     * is invalid, incomplete or has an empty payload.
     */
    private byte[] unpackageData(byte[] data,int dataLen)
    {
        byte[] ret=null;

        int vaild=checkValid(data, dataLen);
        if(vaild==0&&dataLen>=PACKAGE_HEADER_LEN)
        {
            int recvDataLen = getPackageLen(data);
            if(recvDataLen>0)
            {
                ret=new byte[recvDataLen];
                System.arraycopy(data, PACKAGE_HEADER_LEN, ret, 0, recvDataLen); //payload copy
            }
        }

        return ret;
    }
}
