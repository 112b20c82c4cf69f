/*
 * Constants shared by the measurement code: ADC samples per millisecond at two rates with matching
 * short and long pulse widths, status codes for the ear thermometer (ETM) and the blood sugar
 * meter (BSM), blood glucose fault codes, command types, device type ids and names, Handler
 * message ids and BSM reply kinds. The class holds only static final values and no state. Each
 * status code keeps its meaning in the high nibble and leaves the low nibble zero, so 0x00 to 0xF0
 * step by 0x10.
 */
package com.sellarel.mcloud.background;

public class AudioConstants {

    // ///////////////////////////////////////////////////////////////////////////////////////////
    //
    // 音频测量类公共变量
    //
    // ///////////////////////////////////////////////////////////////////////////////////////////
    public static final int SAMPLES_PER_BIT_16 = 16; // 1MS中包含的ADC采样次数
    /**
     * At 32 samples per millisecond, twice the 16-sample rate, each pulse width below doubles as
     * well.
     */
    public static final int SAMPLES_PER_BIT_32 = 32; // 1MS中包含的ADC采样次数
    /**
     * Width constants come in pairs per rate. The 32-rate values are exactly twice the 16-rate
     * ones: 12 to 24 and 40 to 80. A pulse of the same duration therefore spans twice as many
     * samples.
     */
    public static final int SHORT_PULSE_WIDTH_16 = 12;
    public static final int LONG_PULSE_WIDTH_16 = 40;
    public static final int SHORT_PULSE_WIDTH_32 = 24;
    public static final int LONG_PULSE_WIDTH_32 = 80;

    /**
     * 0000 0000
     */
    public static final short ETM_STATUS0 = 0x00;// 待机
    /**
     * 0001 0000
     */
    public static final short ETM_STATUS1 = 0x10;// 同步通信
    /**
     * 0010 0000
     */
    public static final short ETM_STATUS2 = 0x20;// 开始测量
    /**
     * 0011 0000
     */
    public static final short ETM_STATUS3 = 0x30;// 测量中
    /**
     * 0100 0000
     */
    public static final short ETM_STATUS4 = 0x40;// 测量完成
    /**
     * 0101 0000
     */
    public static final short ETM_STATUS5 = 0x50;// 回传数据

    /**
     * 0110 0000
     */
    public static final short ETM_STATUS6 = 0x60;// 耳头未感应到
    /**
     * 0111 0000
     */
    public static final short ETM_STATUS7 = 0x70;// 耳探头失效

    /**
     * 1000 0000
     */
    public static final short ETM_STATUS8 = (short) 0x80;// 耳温仪测温环境异常/复位待机

    /**
     * 1001 0000
     */
    public static final short ETM_STATUS9 = (short) 0x90;// 耳温仪电池电量低
    /**
     * 1010 0000
     */
    public static final short ETM_STATUS10 = (short) 0xA0;// 耳温仪测量错误

    /**
     * 1011 0000
     */
    public static final short ETM_STATUS11 = (short) 0xB0;// 校准
    /**
     * 1100 0000
     */
    public static final short ETM_STATUS12 = (short) 0xC0;// 校准正常

    /**
     * 1101 0000
     */
    public static final short ETM_STATUS13 = (short) 0xD0;// 校准数据错误

    /**
     * 1110 0000
     */
    public static final short ETM_STATUS14 = (short) 0xE0;// 校准错误

    /**
     * 1111 0000
     */
    public static final short ETM_STATUS15 = (short) 0xF0;// 设备未测量
    /**
     * 血糖
     */
    public static final short BSM_STATUS0 = 0x00;
    /**
     * BSM_STATUS0 to BSM_STATUS15 repeat the ETM values 0x00 to 0xF0 one for one. The same number
     * means a different state depending on which device's table is being read.
     */
    public static final short BSM_STATUS1 = 0x10;
    public static final short BSM_STATUS2 = 0x20;
    public static final short BSM_STATUS3 = 0x30;
    public static final short BSM_STATUS4 = 0x40;
    public static final short BSM_STATUS5 = 0x50;
    public static final short BSM_STATUS6 = 0x60;
    public static final short BSM_STATUS7 = 0x70;
    /**
     * Like the ETM codes from 0x80 up, these are held as short, so 0x80 to 0xF0 stay positive (128
     * to 240). Held in a byte they would be negative.
     */
    public static final short BSM_STATUS8 = (short) 0x80;
    public static final short BSM_STATUS9 = (short) 0x90;
    public static final short BSM_STATUS10 = (short) 0xA0;
    public static final short BSM_STATUS11 = (short) 0xB0;
    public static final short BSM_STATUS12 = (short) 0xC0;
    public static final short BSM_STATUS13 = (short) 0xD0;
    public static final short BSM_STATUS14 = (short) 0xE0;
    public static final short BSM_STATUS15 = (short) 0xF0;


/* ************************************************************ */
    public static final int BLOODGLUCOSE_AMBIENCE_TEMPERATURE_HIGH = 0x60;// 血糖仪环境温度过高

    /**
     * The BLOODGLUCOSE codes are ints declared out of numeric order. Together they use each
     * high-nibble value from 0x50 to 0xF0 exactly once, so no two of them collide.
     */
    public static final int BLOODGLUCOSE_AMBIENCE_TEMPERATURE_LOW = 0x70;//  血糖仪环境温度过低

    public static final int BLOODGLUCOSE_LOW_BATTERY = 0xC0;//  血糖仪低电量

    public static final int BLOODGLUCOSE_LOW_BLOOD_SAMPLE = 0xA0;// 血糖仪血样不足

    public static final int BLOODGLUCOSE_MEASURE_ERROR = 0xB0;//  血糖仪测量错误

    public static final int BLOODGLUCOSE_TEST_STRIP_USED = 0x80;// 试纸已用过

    public static final int BLOODGLUCOSE_TEST_STRIP_REMOVED = 0x90;// 试纸没插好或者移开

    public static final int BLOODGLUCOSE_MEASURE_COMPLETE = 0x50;// 测量完成

    public static final int BLOODGLUCOSE_MEASURE_ERROR1 = 0xD0;

    public static final int BLOODGLUCOSE_MEASURE_ERROR2 = 0xE0;

    public static final int BLOODGLUCOSE_MEASURE_ERROR3 = 0xF0;





/* ************************************************************ */


    // 通讯
    public static final int COMMUNICATE_TYPE_QUERY = 0x01;  //  查询
    /**
     * Command type values go 0x01, 0x02, 0x04, then 0x05 for repeat.
     */
    public static final int COMMUNICATE_TYPE_START = 0x02;  //  启动
    public static final int COMMUNICATE_TYPE_ADJUST = 0x04; //  校对

    /**
     * 测量
     */
    public static final int COMMUNICATE_TYPE_REPEAT = 0x05;// 重复上一条命令


    /**
     * 设备类型与组
     */
    public static final short DEVICE_TYPE_ETM = 4;//耳温仪
    /**
     * Numeric device group ids. The two strings below name the same two devices for measure-type
     * fields.
     */
    public static final short DEVICE_TYPE_BSM = 5;//血糖仪
    public static final String MEASURE_TYPE_BSM = "BloodSugarMachine";//测量类型——血糖仪
    public static final String MEASURE_TYPE_ETM = "EarTemperatureMachine";//测量类型——耳温仪


    /**
     * 消息类型
     */
    public static final int MSG_RECEIVE_DATA = 72;// 蓝牙收到数据
    /**
     * Has a distinct value from MSG_RECEIVE_DATA (72), so a Handler can tell the two apart
     * although both carry the same description.
     */
    public static final int MSG_RECEIVE_DONE = 73;// 蓝牙收到数据
    public static final int MSG_SEND_CMD_OVER = 71;// 发送同步命令完成，启动接收
    public static final int MSG_DECODE_ERROR = 74;// 解码过程出错
    public static final int MSG_TOAST = 77;// 显示Toast弹出信息
    public static final int MSG_DEBUG = 78;// 显示调试信息
    public static final int MSG_MESSAGE = 80; // 显示消息

    // 回复的种类
    public static final int BSM_REPLY_TYPE_ID = 0x01;// 血糖仪ID信息
    /**
     * The result and status reply types differ by one (0x16 and 0x15).
     */
    public static final int BSM_REPLY_TYPE_RESULT = 0x16;// 血糖仪测量结果信息
    public static final int BSM_REPLY_TYPE_STATUS = 0x15;// 血糖仪当前状态信息
    /**
     * A reply byte 0xFF read as a signed Java byte is -1 and matches this constant. The same byte
     * masked with & 0xFF is 255 and matches BSM_REPLY_TYPE_AFTERSOUND instead.
     */
    public static final int BSM_REPLY_TYPE_ERROR = -1;//   错误的命令或命令的结尾为0xff
    public static final int BSM_REPLY_TYPE_AFTERSOUND = 0xff;// 当前查询血糖结果从后台获取成功
}
