package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.os.Message;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.idcard.IDInfo;
import com.sellarel.mcloud.background.util.IDCReader;
import com.sellarel.stub.device.BleScaleDevice;
import com.sellarel.stub.device.BluetoothFrameDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measure service opens Bluetooth devices by their address and reads their measurements; the card reader reads a card. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMeasureTest {

    @Test
    public void bloodPressureMeterIsOpenedByAddressAndMeasures() throws Exception {
        ServiceReplies service = new ServiceReplies().bind();
        int meter = BFactory.getDeviceNum(DeviceType.BLOOD_PRESSURE);
        // the meter is one child of the blood pressure family the service keeps its state under
        int family = BFactory.getParentType(meter);
        service.send(Message.obtain(null, 1, family | meter << 16, 0, "00:11:22:33:44:55"));

        // the line the helper opened: the device stand-in sits at its other end
        Field f = Class.forName("com.sellarel.mcloud.background.bt.Bluetooth2Helper").getDeclaredField("socket");
        f.setAccessible(true);
        BluetoothSocket socket = null;
        for (int i = 0; i < 600 && socket == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            socket = (BluetoothSocket) f.get(BFactory.getDiscovery(DeviceType.BLOOD_PRESSURE));
            Thread.sleep(20);
        }
        ShadowBluetoothSocket line = shadowOf(socket);
        BluetoothFrameDevice meterDevice = new BluetoothFrameDevice(line.getOutputStreamSink(), line.getInputStreamFeeder())
                .answer(1, 1, 0, 16, 3, 8, 2, 0, 17)
                .answer(2, 10, 0)
                .answer(2, 8, 0, 0, 90)
                .answer(2, 9, 0x00, 0, 120, 0, 80, 0, 72);
        meterDevice.start();

        service.waitFor(100, 1012, 20000);
        service.send(Message.obtain(null, 2, family | meter << 16, 1, new HashMap<String, Object>()));
        assertEquals("2016-03-08-2-00017", ((HashMap<?, ?>) service.waitFor(200, 1, 10000).obj).get("detail"));

        service.send(Message.obtain(null, 2, family | meter << 16, 2, new HashMap<String, Object>()));
        assertEquals("90", ((HashMap<?, ?>) service.waitFor(200, 5, 10000).obj).get("detail"));
        Message result = null;
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            Message m = service.waitFor(200, 2, 10000);
            if ("120;80;72".equals(((HashMap<?, ?>) m.obj).get("detail"))) {
                result = m;
            } else {
                synchronized (service.replies) {
                    service.replies.remove(m);
                }
            }
        }
        assertEquals("120;80;72", ((HashMap<?, ?>) result.obj).get("detail"));
        meterDevice.stop();
    }

    @Test
    public void idCardReaderReadsTheCardInIt() throws Exception {
        ServiceReplies results = new ServiceReplies();
        IDCReader reader = new IDCReader(RuntimeEnvironment.getApplication(), results.handler);
        reader.connect("00:11:22:33:44:66");
        Message connected = results.waitFor(1, 0, 5000);
        assertEquals("00:11:22:33:44:66", connected.obj);
        Field f = IDCReader.class.getDeclaredField("socket");
        f.setAccessible(true);
        ShadowBluetoothSocket line = shadowOf((BluetoothSocket) f.get(reader));
        BluetoothFrameDevice cardReader = new BluetoothFrameDevice(line.getOutputStreamSink(), line.getInputStreamFeeder())
                .answerPlain(0x30, "张三;110101199001011234".getBytes(StandardCharsets.UTF_8));
        cardReader.start();
        reader.read();
        // what 2 = a read; arg1 0 = a card was read
        Message read = results.waitFor(2, -1, 5000);
        assertEquals(0, read.arg1);
        assertEquals("张三", ((IDInfo) read.obj).getName());
        assertEquals("110101199001011234", ((IDInfo) read.obj).getIdNumber());
        reader.disconnect();
        cardReader.stop();
    }

    /** A BLE scale is opened by the address a BLE search gave and reports the weight it notifies. */
    @Test
    public void scaleIsOpenedOverBleAndReportsTheWeight() throws Exception {
        ServiceReplies service = new ServiceReplies().bind();
        int scale = BFactory.getDeviceNum(DeviceType.ELECTRONIC_SCALE);
        int arg1 = BFactory.getParentType(scale) | scale << 16;
        BFactory.setLastSearchType(true); // the address comes from a BLE search
        service.send(Message.obtain(null, 1, arg1, 0, "00:11:22:33:44:77"));

        Field f = Class.forName("com.sellarel.mcloud.background.ble.BluetoothBLEHelper").getDeclaredField("mGatt");
        f.setAccessible(true);
        BluetoothGatt gatt = null;
        for (int i = 0; i < 300 && gatt == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            gatt = (BluetoothGatt) f.get(BFactory.getDiscovery(DeviceType.ELECTRONIC_SCALE));
            Thread.sleep(20);
        }
        // the scale's GATT: one service, a notifying and a writable characteristic
        BluetoothGattService s = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        s.addCharacteristic(notify);
        s.addCharacteristic(write);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(s);
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        service.waitFor(100, 1012, 15000);
        service.send(Message.obtain(null, 2, arg1, 2, new HashMap<String, Object>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        notify.setValue(BleScaleDevice.measurement(65.0, 500));
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);

        String detail = (String) ((HashMap<?, ?>) service.waitFor(200, 2, 10000).obj).get("detail");
        assertTrue(detail, detail.startsWith("65.0:"));
    }
}
