/*
 * Sends bytes to a BLE peripheral by writing them to one GATT characteristic in packets of at most
 * 20 bytes. Each write call splits its input with splitPackage, then hands every packet to
 * writeValue, which sets the value, starts the characteristic write and blocks in waitConfirm.
 * Blocking goes through this object's monitor: writeValue counts packets in mIndex, isWaiting
 * stores the index the caller reports in mWriteIndex, and waitConfirm waits only while the two
 * differ.
 */
package com.sellarel.mcloud.background.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class BluetoothBLEOutputStream extends OutputStream {

    private BluetoothGatt mBluetoothGatt;

    private BluetoothGattCharacteristic mWriter;

    private boolean mWaiting;

    private int mIndex;

    private int mWriteIndex;

    /**
     * Both counters start at zero, so the first packet sent makes them differ and waitConfirm will
     * block for it.
     */
    public BluetoothBLEOutputStream(BluetoothGatt gatt, BluetoothGattCharacteristic writter) {
        mIndex = 0;
        mWriteIndex = 0;
        mBluetoothGatt = gatt;
        mWriter = writter;
    }

    @Override
    public void close() {
        // After close, every write throws IOException because of the null check.
        mBluetoothGatt = null;
        mWriter = null;
    }

    @Override
    public void write(int byteValue) throws IOException {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) byteValue;
        write(bytes);
    }

    @Override
    public void write(byte[] bytes) throws IOException {

        if ((mWriter == null) || (mBluetoothGatt == null))
            throw new IOException("Gatt or writer is null");

        // 拆包并写入蓝牙模块
        byte[][] requestListParts = splitPackage(bytes);
        for (int i = 0; i < requestListParts.length; i++) {
            writeValue(requestListParts[i]);
        }
    }

    /**
     * 对待发送的数据进行拆包，每包最多 20 字节
     */
    public byte[][] splitPackage(byte[] packlet) {
        // Ceiling division: 45 bytes gives (45 + 19) / 20 = 3 packets of 20, 20 and 5 bytes; an
        // empty array gives 0 packets, so nothing is written.
        int size = (packlet.length + 20 - 1) / 20;
        byte[][] res = new byte[size][];
        int i = 0;
        int j = packlet.length;
        int n = 0;
        while (i < size) {
            n = Math.min(j - i * 20, 20);
            byte[] b = new byte[n];
            System.arraycopy(packlet, i * 20, b, 0, n);
            res[i++] = b;

        }
        return res;
    }

    /**
     * 写入一包数据到特征值，并等待写入确认
     *
     * @param data 待写入的数据
     */
    private void writeValue(byte[] data) {

        mWriter.setValue(data);
        mIndex++;

        // 写入特征值
        mBluetoothGatt.writeCharacteristic(mWriter);

        waitConfirm();
    }

    /**
     * Records the packet index the caller reports and returns whether a writer thread is currently
     * blocked in waitConfirm.
     */
    public boolean isWaiting(int index) {
        this.mWriteIndex = index;
        return mWaiting;
    }

    /***
     * 线程阻塞方法，等待写入确认，最多等待 1 秒
     */
    private void waitConfirm() {
        if (mWriteIndex != mIndex) {
            synchronized (this) {
                try {
                    mWaiting = true;
                    // Returns after a notify on this object or after 1000 ms, so a confirmation
                    // that never comes delays each packet by at most one second; an interrupt is
                    // only logged and the next packet is still sent.
                    wait(1000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            mWaiting = false;
        }
    }
}
