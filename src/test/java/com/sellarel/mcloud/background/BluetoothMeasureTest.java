package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.host.Devices;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.idcard.IDInfo;
import com.sellarel.mcloud.background.tcp.TCPHelper;
import com.sellarel.mcloud.background.util.IDCReader;
import com.sellarel.stub.device.BleScaleDevice;
import com.sellarel.stub.device.BluetoothFrameDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        Devices.bloodPressureMeter(120, 80, 72);
        service.send(Message.obtain(null, 1, family | meter << 16, 0, Devices.BLOOD_PRESSURE_METER));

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
    }

    /** The BLE blood pressure meter's cuff pressure while it measures comes as the start's progress (5), as the other meters'. */
    @Test
    public void bleBloodPressureMeterReportsTheCuffPressureAsProgress() throws Exception {
        ServiceReplies service = new ServiceReplies().bind();
        int meter = BFactory.getDeviceNum(DeviceType.BLOOD_PRESSURE_ALL);
        int arg1 = BFactory.getParentType(meter) | meter << 16;
        BFactory.setLastSearchType(true); // the address comes from a BLE search
        Devices.ble("mCloud-P4", DeviceType.BLOOD_PRESSURE_ALL, "00:11:22:33:44:58",
                Devices.frames(device -> device.answer(2, 10, 0).answer(2, 8, 0, 0, 90)));
        service.send(Message.obtain(null, 1, arg1, 0, "00:11:22:33:44:58"));
        service.waitFor(100, 1012, 15000);
        service.send(Message.obtain(null, 2, arg1, 2, new HashMap<String, Object>()));
        assertEquals("90", ((HashMap<?, ?>) service.waitFor(200, 5, 10000).obj).get("detail"));
    }

    /** A device on TCP that did not answer the first connect is connected once it listens: the failed socket is not kept. */
    @Test
    public void tcpDeviceIsConnectedOnceItListensAfterAFailedConnect() throws Exception {
        TCPHelper line = new TCPHelper(new ServiceReplies().handler);
        assertEquals(101, line.open(DeviceType.HOLTER, "127.0.0.1"));
        try (ServerSocket device = new ServerSocket(60086, 1, InetAddress.getLoopbackAddress())) {
            assertEquals(0, line.open(DeviceType.HOLTER, "127.0.0.1"));
            assertNotNull(line.getInputStream());
            line.close();
        }
    }

    /** A TCP device closed and opened again on the same line is connected anew: what it sends then reaches the phone. */
    @Test
    public void tcpDeviceOpenedAgainAfterCloseIsConnectedAnew() throws Exception {
        TCPHelper line = new TCPHelper(new ServiceReplies().handler);
        try (ServerSocket device = new ServerSocket(60086, 1, InetAddress.getLoopbackAddress())) {
            device.setSoTimeout(3000);
            assertEquals(0, line.open(DeviceType.HOLTER, "127.0.0.1"));
            device.accept().close();
            line.close();
            assertEquals(0, line.open(DeviceType.HOLTER, "127.0.0.1"));
            try (Socket again = device.accept()) {
                again.getOutputStream().write(7);
                assertEquals(7, line.getInputStream().read());
            }
            line.close();
        }
    }

    /** The service keeps the CPU awake from its start and while a device is open; the device closed, it lets it sleep. */
    @Test
    public void closingTheOpenUrineReaderLetsTheCpuSleep() throws Exception {
        ServiceReplies service = new ServiceReplies().bind();
        int reader = BFactory.getDeviceNum(DeviceType.URINE_ANALYSIS);
        int arg1 = BFactory.getParentType(reader) | reader << 16;
        Devices.urineReader("0,0,0,0,3,0,2,0,0,0,0");
        service.send(Message.obtain(null, 1, arg1, 0, Devices.URINE_READER));
        service.waitFor(100, 1012, 20000);
        service.send(Message.obtain(null, 3, arg1, 0));
        service.waitFor(100, 1014, 5000);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The oximeter's reading comes with its low-battery bit (0x10) set: the service reports low battery (status 1), not the reading. */
    @Test
    public void oximeterReadingWithItsBatteryLowIsReportedAsLowBattery() throws Exception {
        ServiceReplies service = new ServiceReplies().bind();
        int oximeter = BFactory.getDeviceNum(DeviceType.BLOOD_OXYGEN);
        int arg1 = BFactory.getParentType(oximeter) | oximeter << 16;
        Devices.serial(DeviceType2.OXY, DeviceType.BLOOD_OXYGEN, Devices.OXIMETER,
                Devices.frames(device -> device.answer(2, 0, 0x11, 96, 71, 0, 40, 60, 80, 60, 40)));
        service.send(Message.obtain(null, 1, arg1, 0, Devices.OXIMETER));
        service.waitFor(100, 1012, 20000);
        service.send(Message.obtain(null, 2, arg1, 2, new HashMap<String, Object>()));
        assertEquals(1, ((HashMap<?, ?>) service.waitFor(200, 2, 10000).obj).get("status"));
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
        // the scale notifies its measurement once the phone asks it to measure
        Devices.ble("mCloud-W1", DeviceType.ELECTRONIC_SCALE, Devices.SCALE, (fromPhone, toPhone) -> new Thread(() -> {
            try {
                fromPhone.read();
                toPhone.write(BleScaleDevice.measurement(65.0, 500));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }).start());
        service.send(Message.obtain(null, 1, arg1, 0, Devices.SCALE));

        service.waitFor(100, 1012, 15000);
        service.send(Message.obtain(null, 2, arg1, 2, new HashMap<String, Object>()));
        String detail = (String) ((HashMap<?, ?>) service.waitFor(200, 2, 10000).obj).get("detail");
        assertTrue(detail, detail.startsWith("65.0:"));
    }
}
