package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.stub.device.BleScaleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measure service opens a BLE scale by its address and gets the weight it notifies. */
@RunWith(RobolectricTestRunner.class)
public class BleScaleMeasureTest {

    private final List<Message> replies = new ArrayList<>();

    private Message waitFor(int what, int arg2, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (replies) {
                for (Message m : replies) {
                    if (m.what == what && m.arg2 == arg2) {
                        return m;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply " + what + "/" + arg2 + " in " + replies);
    }

    @Test
    public void scaleIsOpenedOverBleAndReportsTheWeight() throws Exception {
        MMeasureService service = Robolectric.buildService(MMeasureService.class).create().get();
        Messenger toService = new Messenger(service.onBind(new Intent(RuntimeEnvironment.getApplication(), MMeasureService.class)));
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (replies) {
                    replies.add(Message.obtain(msg));
                }
            }
        });
        int scale = BFactory.getDeviceNum(DeviceType.ELECTRONIC_SCALE);
        int arg1 = BFactory.getParentType(scale) | scale << 16;
        BFactory.setLastSearchType(true); // the address comes from a BLE search
        Message open = Message.obtain(null, 1, arg1, 0, "00:11:22:33:44:77");
        open.replyTo = client;
        toService.send(open);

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

        waitFor(100, 1012, 15000);
        Message measure = Message.obtain(null, 2, arg1, 2, new HashMap<String, Object>());
        measure.replyTo = client;
        toService.send(measure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(300);
        notify.setValue(BleScaleDevice.measurement(65.0, 500));
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);

        String detail = (String) ((HashMap<?, ?>) waitFor(200, 2, 10000).obj).get("detail");
        assertTrue(detail, detail.startsWith("65.0:"));
    }
}
