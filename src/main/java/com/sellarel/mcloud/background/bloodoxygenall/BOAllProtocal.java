/*
 * Encodes commands for the oximeter and decodes its replies into Reply objects, adding a separate
 * command 6 reply that carries waveform samples. pack maps request commands to fixed command
 * arrays; unpack runs raw bytes through Decode.decode and rewrites command 1 and command 2 replies
 * into text details. A private frame decoder does similar work on a short buffer by locating frame
 * heads itself. Both decoding paths share receivedPackageSerialNumber, so a command 2 frame whose
 * serial number equals the previous one is not decoded again, and deviceTypeAndID keeps the last
 * device id read.
 */
package com.sellarel.mcloud.background.bloodoxygenall;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.ArrayList;

/**
 * 所有血氧的设备协议
 * 具体设备可以此类为父类进行扩展
 */

public class BOAllProtocal implements IProtocal {

    private static final String TAG = null;

    @Override
    public byte[] pack(Request request) {

        int[] datas = null;
        // Only commands 1, 2, 3 and 5 have a byte form; any other command leaves datas null and
        // pack returns null.
        switch (request.command) {
            case 1:
                datas = BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL;
                break;
            case 2:
                datas = BluetoothUtils.MEASURE_CMD_START;
                break;
            case 3:
                datas = BluetoothUtils.MEASURE_CMD_STOP;
                break;
            case 5:
                datas = BluetoothUtils.MEASURE_CMD_RESEND_LAST_DATA;
                break;
        }
        if (datas != null) {
            return BluetoothUtils.intArrayToByte(datas);
        }

        return null;
    }

    private String deviceTypeAndID;

    @Override
    public Reply[] unpack(int cmd, byte[] packet) {
        ArrayList<Reply> replies = null;

        // A null packet gives null, not an empty array.
        if (packet == null)
            return null;

        replies = new ArrayList<>();
        Reply[] packets = Decode.decode(packet, packet.length, 2);

        BOInfo tmpBOInfo = null;
        for (Reply event : packets) {
            Log.i(TAG, String.valueOf(event.command));
            Log.i(TAG, String.valueOf(event.status));
            if (event.detail != null) {
                Log.i(TAG, String.valueOf(event.detail.length));
                switch (event.command) {
                    case 1:
                        // The command 1 detail is replaced by the text form of the device id, as
                        // bytes.
                        event.detail = BluetoothUtils
                                .translateDeviceId(event.detail).getBytes();
                        break;
                    case 2:
                        StringBuilder string = new StringBuilder();
                        // Only a serial number different from the last one is decoded; a repeat
                        // keeps its raw detail and original status but is still added to the
                        // result below.
                        if (receivedPackageSerialNumber != event.number) {
                            receivedPackageSerialNumber = (short) event.number;

                            // Bits 0x30 of the status give the device state: 0x30 maps to 3 and
                            // 0x20 to 2, and their break leaves the switch so detail stays raw and
                            // no waveform reply is made; 0x10 maps to 1 and carries on. For
                            // example 0x21 & 0x30 = 0x20 gives status 2.
                            if ((event.status & 0x30) == 0x30) {
                                event.status = 3;
                                break;
                            } else if ((event.status & 0x30) == 0x20) {
                                event.status = 2;
                                break;
                            } else if ((event.status & 0x30) == 0x10) {
                                event.status = 1;
                            } else if (event.status == 0x41 || event.status == 0x01) {
                                event.status = 0;
                                string.append(event.detail[0]).append(";")
                                        .append(event.detail[1]);

                            }

                            String dataPack = "";
                            // From index 3 on, each byte is masked to 7 bits and joined with
                            // spaces into a command 6 reply, so byte 0x85 becomes "5 ".
                            for (int i = 3; i < event.detail.length; i++) {
                                String tmp;
                                tmp = String.valueOf(event.detail[i] & 0x7f);
                                dataPack += tmp + " ";
                            }
                            tmpBOInfo = new BOInfo();
                            tmpBOInfo.command = 6;
                            tmpBOInfo.detail = dataPack.getBytes();

                            // When the status was neither 0x41 nor 0x01, string is still empty and
                            // detail becomes an empty array.
                            event.detail = string.toString().getBytes();

                        }

                        break;
                    default:
                        break;
                }
            }
            if (event.command > 0)
                replies.add(event);
            // The waveform reply goes right after the reading it came from, then is cleared so the
            // next reply does not add it again.
            if (tmpBOInfo != null) {
                replies.add(tmpBOInfo);
                tmpBOInfo = null;
            }
        }

        return replies.toArray(new Reply[0]);
    }

    @Override
    public int getExpiration(int command) {
        // Every command gets the same 3000 value.
        int expiration = 3000;

        return expiration;
    }

    @Override
    public boolean isValid(int sendCmd, int recvCmd) {
        // A reply matches a request only when both carry the same command number.
        return sendCmd == recvCmd;
    }

    private short[] decodeBufferArray = new short[2560];
    private short receivedPackageSerialNumber = -1;

    /**
     * Decodes frames one after another, each call starting where the previous frame ended, and
     * stops at the first call that yields no reply, which also happens when a frame is found but
     * decodes to nothing. Returns null rather than an empty array when nothing was decoded.
     */
    private BOInfo[] decodeDataFrame(short[] packetBuffer) {
        ArrayList<BOInfo> dataInfoList = new ArrayList<>();
        int[] newPos = new int[1];
        int oldPos = 0;
        ArrayList<BOInfo> tmpList;
        do {
            tmpList = decodeDataFrame(packetBuffer, oldPos, newPos);
            oldPos = newPos[0];
            dataInfoList.addAll(tmpList);
        } while (!tmpList.isEmpty());

        return dataInfoList.size() == 0 ? null : dataInfoList
                .toArray(new BOInfo[0]);
    }

    private int lastPos = 0;
    private static final String SEPARATOR = " ";

    private ArrayList<BOInfo> decodeDataFrame(short[] packetBuffer,
                                              int position, int[] newPos) {
        BOInfo tmpDataInfo = new BOInfo();
        int packetStartIndex;
        int commandNumber;
        BOInfo tmpVPhoneInfo = null;
        ArrayList<BOInfo> dataInfoList = new ArrayList<>();

        // decodeIdentFrameHead is given the range position to position + 12; a result of 0 or less
        // is treated as no frame, returning an empty list and leaving newPos unchanged.
        packetStartIndex = BluetoothUtils.decodeIdentFrameHead(packetBuffer,
                position, position + 12);
        if (packetStartIndex > 0) {
            // packetStartIndex now points to the packet length field
            packetStartIndex = (short) (packetStartIndex + 1);
            int packetLength = packetBuffer[packetStartIndex];
            // The next search starts just past this frame: a head at 4 makes the length index 5,
            // and a length of 16 puts newPos at 5 + 16 + 1 = 22.
            newPos[0] = packetStartIndex + packetLength + 1;

            // now be ready for decode information.
            // 4 bits protocol id and 4 bits type id

            switch (packetBuffer[packetStartIndex + 2] & 0xf) {
                default:
                    // Every low-nibble value reaches this default; only a clear 0x80 bit in the
                    // type byte lets the frame be decoded, otherwise it yields nothing.
                    if ((packetBuffer[packetStartIndex + 2] & 0x80) == 0) {

                        int commandIndex = (short) (packetStartIndex + 1);
                        commandNumber = packetBuffer[commandIndex];

                        // decode packet actual data
                        switch (commandNumber & 0xf) {
                            case 1:
                                Log.v(TAG, "dev id1="
                                        + packetBuffer[commandIndex + 2 + 5]
                                        + ", id2 = "
                                        + packetBuffer[commandIndex + 2 + 6]);

                                // The six entries starting three after the command index are
                                // translated into the device id, which is kept in deviceTypeAndID
                                // for later frames.
                                short[] address = new short[6];
                                System.arraycopy(packetBuffer,
                                        commandIndex + 2 + 1, address, 0, 6);

                                deviceTypeAndID = BluetoothUtils
                                        .translateDeviceId(address);

                                Log.v(TAG,
                                        "device id=" + deviceTypeAndID);
                                tmpDataInfo.command = 1;
                                tmpDataInfo.status = 0;
                                tmpDataInfo.detail = this.deviceTypeAndID.getBytes();

                                tmpDataInfo.command = 1;
                                tmpDataInfo.detail = this.deviceTypeAndID.getBytes();
                                Log.v(TAG, "dev =" + this.deviceTypeAndID);

                                break;
                            case 2:
                                // The command is set to 2 only when the whole byte is 0xA2; with a
                                // low nibble of 2 and other high bits it stays 0 unless a status
                                // branch below sets it.
                                if (commandNumber == 0xA2) {
                                    tmpDataInfo.command = 2;
                                }
                                // A reading needs a length of 16 and a new serial number at
                                // commandIndex + 2; the state byte follows the same bit rules as
                                // in unpack.
                                if (packetLength == 16
                                        && receivedPackageSerialNumber != packetBuffer[commandIndex + 2]) {
                                    receivedPackageSerialNumber = packetBuffer[commandIndex + 2];
                                    if ((packetBuffer[commandIndex + 1] & 0x30) == 0x30) {
                                        tmpDataInfo.command = 2;
                                        tmpDataInfo.status = 3;
                                        break;
                                    } else if ((packetBuffer[commandIndex + 1] & 0x30) == 0x20) {
                                        tmpDataInfo.command = 2;
                                        tmpDataInfo.status = 2;
                                        break;
                                    } else if ((packetBuffer[commandIndex + 1] & 0x30) == 0x10) {
                                        tmpDataInfo.command = 2;
                                        tmpDataInfo.status = 1;
                                    }

                                    if (packetBuffer[commandIndex + 1] == 0x41
                                            || packetBuffer[commandIndex + 1] == 0x01) {
                                        tmpDataInfo.command = 2;
                                        tmpDataInfo.status = 0;
                                        // Oxygen, heart rate and perfusion are read from the three
                                        // entries after the serial number.
                                        tmpDataInfo.oxygen = packetBuffer[commandIndex + 3];
                                        tmpDataInfo.heartRate = packetBuffer[commandIndex + 4];
                                        tmpDataInfo.perfusion = packetBuffer[commandIndex + 5];

                                    }

                                    String dataPack = "";
                                    // Ten waveform entries, commandIndex + 6 to commandIndex + 15,
                                    // are masked to 7 bits and joined with SEPARATOR.
                                    for (int i = 1; i <= 10; i++) {
                                        dataPack += String.valueOf(packetBuffer[commandIndex
                                                + 5 + i] & 0x7f)
                                                + SEPARATOR;
                                    }
                                    tmpVPhoneInfo = new BOInfo();
                                    tmpVPhoneInfo.command = 6;
                                    tmpVPhoneInfo.detail = dataPack.getBytes();

                                }
                                break;
                            case 3:
                                tmpDataInfo.command = 3;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }

        // A frame adds its reading only when a command was set, followed by its waveform reply.
        if (tmpDataInfo.command > 0)
            dataInfoList.add(tmpDataInfo);
        if (null != tmpVPhoneInfo)
            dataInfoList.add(tmpVPhoneInfo);

        return dataInfoList;
    }

    @Override
    public boolean isIgnore(int sendCmd, int recvCmd) {
        // No reply is ever ignored.
        return false;
    }

    /**
     * Reply with the numeric reading fields; getBytes fills detail from command and status instead
     * of returning bytes.
     */
    public class BOInfo extends Reply {
        public int oxygen;
        public int heartRate;
        public int perfusion;

        public void getBytes() {
            String ret = null;
            switch (command) {
                case 2:
                    // For command 2, status 0 gives "oxygen;heartRate", e.g. 97 and 72 give
                    // "97;72"; statuses 1 and 3 give a low-battery message, 2 asks for a finger to
                    // be inserted, and any other status is written as its number.
                    if (status == 0) {
                        ret = Integer.toString(oxygen) + ";"
                                + Integer.toString(heartRate);
                    } else
                        switch (status) {
                            case 1:
                                ret = "电池电量不足，请更换电池";
                                break;
                            case 2:
                                ret = "请将手指插入血氧仪";
                                break;
                            case 3:
                                ret = "电池电量不足，请更换电池";
                                break;
                            default:
                                ret = Integer.toString(status);
                                break;
                        }
                    break;
            }

            Log.v(TAG, "ret cmd = " + command + "details =" + ret);

            // For other commands ret stays null and detail is left as it was.
            if (ret != null)
                detail = ret.getBytes();
        }
    }
}
