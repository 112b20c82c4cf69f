/*
 * Checks the byte and time conventions the device parsers rely on: big-endian integer packing with
 * a little-endian variant, the checksum complement, hex formatting, device timestamps, command
 * frame layout and the search for a frame's head, six-byte device ids, and the 44-byte WAV header.
 * Each test builds its own bytes and objects, so the tests share no state and can run in any
 * order.
 */
package com.sellarel.mcloud.background;

import com.sellarel.mcloud.background.fetalheart.HrmeasureWaveHeader;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;
import com.sellarel.mcloud.background.util.MyTimeStamp;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The byte and time rules the device workers' parsers rest on. */
public class DeviceFrameRulesTest {

    @Test
    public void numbersAreBigEndianUnlessLittleEndianIsAsked() {
        // The most significant byte comes first, so 0x01020304 becomes {1, 2, 3, 4}.
        byte[] b = IOUtils.intToByteArray(0x01020304);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, b);
        assertEquals(0x01020304, IOUtils.byteArrayToInt(b, 0));
        // 0xFF, 0x38 read big-endian gives 0xFF38, which is -200 as a signed short.
        assertEquals((short) 0xFF38, IOUtils.byteArrayToShort(new byte[]{(byte) 0xFF, 0x38}, 0));
        short[] le = new short[2];
        // Each pair is read low byte first, so 0x34, 0x12 gives 0x1234 and 0xFF, 0x00 gives
        // 0x00FF.
        IOUtils.byteArrayLeToShortArray(new byte[]{0x34, 0x12, (byte) 0xFF, 0x00}, 0, 2, le);
        assertArrayEquals(new short[]{0x1234, 0x00FF}, le);
        short[] be = new short[3];
        // The requested count of 5 is more than four bytes can hold, so only two shorts are
        // written, starting at index 1, and be[0] stays 0.
        IOUtils.byteArrayToShortArray(new byte[]{0x12, 0x34, 0x00, 0x01}, 0, 5, be, 1);
        assertArrayEquals("as many as the source holds, from the offset", new short[]{0, 0x1234, 0x0001}, be);
        // -56 is the byte 0xC8, which is 256 - 56 = 200 when read unsigned.
        assertEquals(200, IOUtils.signedConvertToUnsigned((byte) -56));
    }

    @Test
    public void complementMakesTheByteSumZero() {
        int sum = 0x12 + 0xF0 + 0x33;
        // The sum is 309 (0x135), and its low byte 0x35 needs a check byte of 0xCB so that the two
        // add to 0x100.
        byte check = IOUtils.getComplement((byte) (sum & 0xFF));
        assertEquals(0, (byte) ((sum & 0xFF) + check));
        // Only the first 2 bytes are formatted, as space-separated uppercase hex.
        assertEquals("FE 6A", IOUtils.cmdToString(new byte[]{(byte) 0xFE, 0x6A, 0x75}, 2));
        assertEquals("FE6A75", IOUtils.bytesToHexString(new byte[]{(byte) 0xFE, 0x6A, 0x75}));
    }

    @Test
    public void deviceTimeStampsCountSecondsFrom2000() {
        // The instant the device counts from maps to a stamp of 0.
        assertEquals(0, MyTimeStamp.getTimeStampByGap(946684800000L));
        long now = 1700000000000L;
        // now is a whole number of seconds, so the round trip can come back exactly.
        assertEquals(now, MyTimeStamp.getGapByTimeStamp(MyTimeStamp.getTimeStampByGap(now)));
        byte[] stamp = IOUtils.intToByteArray(MyTimeStamp.getTimeStampByGap(now));
        assertEquals(new Date(now), IOUtils.bytesToDate(stamp, 0));
    }

    @Test
    public void commandFramesCarryLengthCheckAndEndMark() {
        // The head is 8 bytes, as the copy loop below shows, so 8 + length + command + 2 payload +
        // check + end = 14.
        int[] f = BluetoothUtils.MEASURE_CMD_TEMPERATURE_CLEAR_DATA;
        assertEquals("head, length, command, 2 payload bytes, check, end", 14, f.length);
        // The length byte counts the command and its 2 payload bytes.
        assertEquals(3, f[8]);
        assertEquals(0xFF ^ f[9] ^ f[10] ^ f[11], f[12]);
        assertEquals(0x7E, f[13]);
        // 12 fits the same layout with no payload bytes.
        assertEquals(12, BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length);
        short[] stream = new short[20];
        for (int i = 0; i < 8; i++) {
            stream[3 + i] = (short) BluetoothUtils.FRAME_HEAD[i];
        }
        // The head is copied into indexes 3 through 10, so a search from 0 ends at 10.
        assertEquals("index of the head's last byte", 10, BluetoothUtils.decodeIdentFrameHead(stream, 0, 12));
        // Starting at 4 skips the head's first byte at 3, so the search finds nothing.
        assertEquals(-1, BluetoothUtils.decodeIdentFrameHead(stream, 4, 12));
    }

    @Test
    public void deviceIdentityNeedsSixBytes() {
        // 16, 3 and 8 become "2016-03-08", 2 stays "2", and the last two bytes give "00017".
        assertEquals("2016-03-08-2-00017", BluetoothUtils.translateDeviceId(new byte[]{16, 3, 8, 2, 0, 17}));
        assertEquals("", BluetoothUtils.translateDeviceId(new byte[]{16, 3, 8}));
    }

    @Test
    public void fetalHeartRecordingGetsALittleEndianWavHeader() {
        HrmeasureWaveHeader h = new HrmeasureWaveHeader();
        h.fileLength = 1000 + 36;
        h.FmtHdrLeth = 16;
        h.FormatTag = 1;
        h.Channels = 1;
        h.SamplesPerSec = 44100;
        h.BlockAlign = 2;
        h.BitsPerSample = 16;
        h.AvgBytesPerSec = 88200;
        h.DataHdrLeth = 1000;
        byte[] b = h.getHeader();
        assertEquals(44, b.length);
        assertEquals("RIFF", new String(b, 0, 4));
        assertEquals("WAVEfmt ", new String(b, 8, 8));
        assertEquals("data", new String(b, 36, 4));
        // DataHdrLeth 1000 is 0x03E8, written low byte first at offset 40.
        assertEquals(0xE8, b[40] & 0xff);
        assertEquals(0x03, b[41]);
        // 44100 is 0xAC44, so the SamplesPerSec field starts with 0x44 at offset 24.
        assertEquals(0x44, b[24] & 0xff);
    }
}
