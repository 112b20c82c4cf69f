/*
 * Turns each command from MachineCommandTable into a ready-to-play audio sample buffer and caches
 * one buffer per command type in static fields. The constructor fixes samples per bit and block
 * size and builds buffers for AudioConfig's current measure type; getInstance rebuilds them when
 * that type has changed, and getBuffer hands out the cached array for a command number.
 * encodeBuffer splits bytes into bits with zero-bit stuffing inside the range AudioHelper reports,
 * draws each bit as a sine shape whose form depends on the previous bit, and ends with a
 * moving-average pass.
 */
package com.dalravik.communicate;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioHelper;
import com.dalravik.eartemp.MachineCommandTable;
import com.dalravik.eartemp.SampleRange;

public class OutputBufferMaker {
    /**
     * Centered moving average whose window shrinks symmetrically near both ends so it never reads
     * outside the array.
     */
    protected class MovingAverageFilter {
        private int windowSize = AudioConfig.getSmoothWindowFirst();

        public MovingAverageFilter(int size) {
            windowSize = size;
        }

        /**
         * Returns input[index] unchanged when the array is shorter than the window; the int sum
         * holds a full window of 16-bit samples, and division truncates toward zero.
         */
        public short smooth(short[] input, int lenght, int index) {
            if (lenght >= windowSize) {
                int i = 0;
                int sum = 0;
                // apply moving average filter
                if (index < windowSize / 2) {
                    for (i = 0; i < index * 2 + 1; i++) {
                        sum += input[i];
                    }
                    sum /= (index * 2 + 1);
                } else if (index >= windowSize / 2 && index < lenght - windowSize / 2) {
                    for (i = index - windowSize / 2; i < index - windowSize / 2 + windowSize; i++) {
                        sum += input[i];
                    }
                    sum /= windowSize;
                } else {
                    // len is the number of samples after index and the window spans len on each
                    // side; the last sample (len 0) is returned as is.
                    int len = lenght - index - 1;
                    for (i = index - len; i <= index + len; i++) {
                        sum += input[i];
                    }
                    sum /= len * 2 + 1;
                }
                return (short) sum;
            } else {
                return input[index];
            }
        }
    }

    /**
     * Static state shared by every instance: a newer constructor call replaces samplesPerBit,
     * blockSize and the cached buffers for all callers.
     */
    private static int samplesPerBit;
    private static int blockSize;
    private static String machineType;
    private static OutputBufferMaker instance = null;
    private static short[] bufferType1 = null;
    private static short[] bufferType2 = null;
    private static short[] bufferType4 = null;
    private static short[] bufferType5 = null;
    private static short[] bufferType6 = null;
    private static short[] bufferType7 = null;
    private static short[] bufferType8 = null;
    private static short[] bufferType9 = null;

    private MovingAverageFilter filter = new MovingAverageFilter(AudioConfig.getSmoothWindowFirst());

    public OutputBufferMaker(int samplesPerBit, int blockSize) {
        OutputBufferMaker.samplesPerBit = samplesPerBit;
        OutputBufferMaker.blockSize = blockSize;
        machineType = AudioConfig.getMeasureType();
        buildBuffers();
        instance = this;
    }

    public static OutputBufferMaker getInstance() {
        if (instance == null) {
            return null;
        } else {
            // Rebuilds only when AudioConfig's measure type no longer matches the one the buffers
            // were built for.
            if (!machineType.equals(AudioConfig.getMeasureType())) {
                machineType = AudioConfig.getMeasureType();
                instance.buildBuffers();
            }
            return instance;
        }
    }

    /**
     * 获取已编码的数据输出缓冲区
     */
    public short[] getBuffer(int commandType) {
        // Unknown numbers, including 3, return null; a known number also returns null if
        // buildBuffers never set it.
        switch (commandType) {
        case 1:
            return getBufferType1();
        case 2:
            return getBufferType2();
        case 4:
            return getBufferType4();
        case 5:
            return getBufferType5();
        case 6:
            return getBufferType6();
        case 7:
            return getBufferType7();
        case 8:
            return getBufferType8();
        case 9:
            return getBufferType9();
        default:
            return null;
        }
    }

    /**
     * 建立数据编码缓冲区
     */
    private void buildBuffers() {
        AudioHelper.logInfo("OutputBufferMaker", "measure type changed and make new cmd buffer: " + machineType);
        // Each branch sets only its machine's command types; other buffers keep what an earlier
        // build left, or null.
        if (machineType.equals("EarTemperatureMachine")) {
            setBufferType1(encodeBuffer(MachineCommandTable.commands.get(machineType).get(1)));
            setBufferType2(encodeBuffer(MachineCommandTable.commands.get(machineType).get(2)));
            setBufferType4(encodeBuffer(MachineCommandTable.commands.get(machineType).get(4)));
            setBufferType6(encodeBuffer(MachineCommandTable.commands.get(machineType).get(6)));
            setBufferType7(encodeBuffer(MachineCommandTable.commands.get(machineType).get(7)));
            setBufferType8(encodeBuffer(MachineCommandTable.commands.get(machineType).get(8)));
            setBufferType9(encodeBuffer(MachineCommandTable.commands.get(machineType).get(9)));

        } else if (machineType.equals("BloodSugarMachine")) {
            setBufferType1(encodeBuffer(MachineCommandTable.commands.get(machineType).get(1)));
            setBufferType2(encodeBuffer(MachineCommandTable.commands.get(machineType).get(2)));
            setBufferType5(encodeBuffer(MachineCommandTable.commands.get(machineType).get(5)));
        }
    }

    /**
     * encodeBuffer (encode command into a sine wave sound buffer)
     * 
     * @param cmd
     *            The command bytes to be sent; inside the stuffing range a '0' is inserted after five '1' bits.
     * @return The smoothed sound buffer to be sent out
     */
    private short[] encodeBuffer(short[] cmd) {
        // Each bit occupies fsample output samples, and the total size is rounded up to a whole
        // number of blocks. Example: fsample 32, 3 bytes and blockSize 256 give 10*32*3 = 960, then
        // 960/256 + 1 = 4 blocks, so 1024 samples.
        int fsample = samplesPerBit;
        int outbufsize = blockSize;
        // Ten slots per byte: eight data bits plus at most two stuffed zeros, which is why
        // totalsize reserves 10 bits per byte; unused tail samples stay 0.
        char[] bitSequence = new char[10];
        char[] bitSequenceTmp = new char[10];
        int numbits = 8;
        int len = cmd.length;
        // Length of the current run of '1' bits; it is not reset between bytes, so a run carries
        // into the next stuffed byte.
        int count0 = 0;
        int totalsize = outbufsize * (10 * fsample * len / outbufsize + 1);
        short[] OutputBuf = new short[totalsize];
        char lastbit = '0';
        int ii = 0;
        int startbyteoffset = 0;

        SampleRange sampleRange = AudioHelper.findStuffingRange(cmd);

        for (ii = 0; ii < len; ii++) {
            numbits = 8;
            for (int n = 0; n < 10; n++) {
                bitSequence[n] = '0';
                bitSequenceTmp[n] = '0';
            }
            // toBinaryString drops leading zeros, so digits are right-aligned into slots 0..7,
            // most significant first; e.g. 5 gives "101" in slots 5..7.
            char[] temp = Integer.toBinaryString(cmd[ii]).toCharArray();
            for (int k = 0; k < temp.length; k++) {
                bitSequence[8 - temp.length + k] = temp[k];
            }
            // Bytes with index from sampleRange.offset through sampleRange.length, both inclusive,
            // are stuffed; others go out as plain 8 bits.
            if (ii < sampleRange.offset || ii > sampleRange.length) {
                // outside the stuffing range, no need to insert 0
            } else {
                for (int n = 0; n < numbits; n++) {
                    if (bitSequence[n] == '1') {
                        count0++;
                    } else {
                        count0 = 0;
                    }
                    // After five '1' bits a '0' is inserted at n+1 by shifting the rest right one
                    // slot through bitSequenceTmp; e.g. 0xFF with no carried run becomes 111110111
                    // and leaves count0 at 3.
                    if (count0 == 5) {
                        numbits++;
                        count0 = 0;
                        System.arraycopy(bitSequence, n + 1, bitSequenceTmp, 0, bitSequence.length - n - 2);
                        bitSequence[n + 1] = '0';
                        System.arraycopy(bitSequenceTmp, 0, bitSequence, n + 2, bitSequence.length - n - 2);
                    }
                }
            }
            for (int n = 0; n < numbits; n++) {
                char bit = bitSequence[n];
                // The first bit takes itself as lastbit, so no transition is drawn there; a
                // transition writes into the previous bit's samples, which would lie before the
                // buffer start.
                if (ii == 0 && n == 0) {
                    lastbit = bitSequence[n];
                }
                // Each bit is drawn as two halves at k and k+16; a steady '1' is a negative then
                // positive half cycle with a 32-sample period, a steady '0' the opposite.
                for (int k = 0; k < fsample / 2; k++) {
                    if (bitSequence[n] == '1') {
                        // On a change of value the previous bit's second half and this bit's first
                        // half become quarter cycles at half the frequency, forming one wider lobe
                        // across the boundary; at n 0 the previous bit lies in the prior byte,
                        // since startbyteoffset has already advanced.
                        if (bit != lastbit) {
                            OutputBuf[(n - 1) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * Math.PI / 64 * k));
                            OutputBuf[(n) * fsample + startbyteoffset + k] = (short) (-32755.0 * Math
                                    .sin(2 * Math.PI / 64 * k + Math.PI / 2));
                            OutputBuf[(n) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k + Math.PI));
                        } else {
                            OutputBuf[(n) * fsample + startbyteoffset + k] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k));
                            OutputBuf[(n) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k + Math.PI));
                        }
                    } else {
                        if (bit != lastbit) {
                            OutputBuf[(n - 1) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * Math.PI / 64 * k + Math.PI));
                            OutputBuf[(n) * fsample + startbyteoffset + k] = (short) (-32755.0 * Math
                                    .sin(2 * Math.PI / 64 * k + Math.PI / 2 + Math.PI));
                            OutputBuf[(n) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k));
                        } else {
                            OutputBuf[(n) * fsample + startbyteoffset + k] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k + Math.PI));
                            OutputBuf[(n) * fsample + startbyteoffset + k + 16] = (short) (-32755.0 * Math
                                    .sin(2 * 2 * Math.PI / 64 * k));
                        }
                    }
                }
                lastbit = bitSequence[n];

            }
            // The next byte starts right after this one's bits, so a stuffed byte takes 9 or 10
            // bit slots.
            startbyteoffset += numbits * fsample;
        }
        AudioHelper.printDebug("OutputBufferMaker", "setOutputBuf(int[] cmd) executed");
        // A separate array keeps every average reading raw samples rather than already smoothed
        // ones.
        short[] filteredBuffer = new short[OutputBuf.length];
        for (int i = 0; i < OutputBuf.length; i++) {
            filteredBuffer[i] = filter.smooth(OutputBuf, OutputBuf.length, i);
        }
        return filteredBuffer;
    }

    private static short[] getBufferType1() {
        return bufferType1;
    }

    private static void setBufferType1(short[] bufferType1) {
        OutputBufferMaker.bufferType1 = bufferType1;
    }

    private static short[] getBufferType2() {
        return bufferType2;
    }

    private static void setBufferType2(short[] bufferType2) {
        OutputBufferMaker.bufferType2 = bufferType2;
    }

    private static short[] getBufferType4() {
        return bufferType4;
    }

    private static void setBufferType4(short[] bufferType4) {
        OutputBufferMaker.bufferType4 = bufferType4;
    }

    private static short[] getBufferType5() {
        return bufferType5;
    }

    private static void setBufferType5(short[] bufferType5) {
        OutputBufferMaker.bufferType5 = bufferType5;
    }

    private static short[] getBufferType6() {
        return bufferType6;
    }

    private static void setBufferType6(short[] bufferType6) {
        OutputBufferMaker.bufferType6 = bufferType6;
    }

    private static short[] getBufferType7() {
        return bufferType7;
    }

    private static void setBufferType7(short[] bufferType7) {
        OutputBufferMaker.bufferType7 = bufferType7;
    }

    private static short[] getBufferType8() {
        return bufferType8;
    }

    private static void setBufferType8(short[] bufferType8) {
        OutputBufferMaker.bufferType8 = bufferType8;
    }

    private static short[] getBufferType9() {
        return bufferType9;
    }

    private static void setBufferType9(short[] bufferType9) {
        OutputBufferMaker.bufferType9 = bufferType9;
    }
}
