package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.idcard.IDInfo;
import com.sellarel.mcloud.background.util.IDCReader;
import com.sellarel.stub.device.BluetoothFrameDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The measure service opens a Bluetooth blood pressure meter by its address and reads a measurement. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMeasureTest {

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
    public void bloodPressureMeterIsOpenedByAddressAndMeasures() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MMeasureService service = Robolectric.buildService(MMeasureService.class).create().get();
        Messenger toService = new Messenger(service.onBind(new Intent(app, MMeasureService.class)));
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (replies) {
                    replies.add(Message.obtain(msg));
                }
            }
        });
        int meter = BFactory.getDeviceNum(DeviceType.BLOOD_PRESSURE);
        // the meter is one child of the blood pressure family the service keeps its state under
        int family = BFactory.getParentType(meter);
        Message open = Message.obtain(null, 1, family | meter << 16, 0, "00:11:22:33:44:55");
        open.replyTo = client;
        toService.send(open);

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

        waitFor(100, 1012, 20000);
        Message query = Message.obtain(null, 2, family | meter << 16, 1, new HashMap<String, Object>());
        query.replyTo = client;
        toService.send(query);
        assertEquals("2016-03-08-2-00017", ((HashMap<?, ?>) waitFor(200, 1, 10000).obj).get("detail"));

        Message start = Message.obtain(null, 2, family | meter << 16, 2, new HashMap<String, Object>());
        start.replyTo = client;
        toService.send(start);
        assertEquals("90", ((HashMap<?, ?>) waitFor(200, 5, 10000).obj).get("detail"));
        Message result = null;
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            Message m = waitFor(200, 2, 10000);
            if ("120;80;72".equals(((HashMap<?, ?>) m.obj).get("detail"))) {
                result = m;
            } else {
                synchronized (replies) {
                    replies.remove(m);
                }
            }
        }
        assertEquals("120;80;72", ((HashMap<?, ?>) result.obj).get("detail"));
        meterDevice.stop();
    }

    @Test
    public void idCardReaderReadsTheCardInIt() throws Exception {
        Handler results = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (replies) {
                    replies.add(Message.obtain(msg));
                }
            }
        };
        IDCReader reader = new IDCReader(RuntimeEnvironment.getApplication(), results);
        reader.connect("00:11:22:33:44:66");
        Message connected = waitFor(1, 0, 5000);
        assertEquals("00:11:22:33:44:66", connected.obj);
        Field f = IDCReader.class.getDeclaredField("socket");
        f.setAccessible(true);
        ShadowBluetoothSocket line = shadowOf((BluetoothSocket) f.get(reader));
        BluetoothFrameDevice cardReader = new BluetoothFrameDevice(line.getOutputStreamSink(), line.getInputStreamFeeder())
                .answerPlain(0x30, "张三;110101199001011234".getBytes(StandardCharsets.UTF_8));
        cardReader.start();
        reader.read();
        // what 2 = a read; arg1 0 = a card was read
        Message read = null;
        long end = System.currentTimeMillis() + 5000;
        while (read == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (replies) {
                for (Message m : replies) {
                    if (m.what == 2) {
                        read = m;
                    }
                }
            }
            Thread.sleep(20);
        }
        assertEquals(0, read.arg1);
        assertEquals("张三", ((IDInfo) read.obj).getName());
        assertEquals("110101199001011234", ((IDInfo) read.obj).getIdNumber());
        reader.disconnect();
        cardReader.stop();
    }
}
