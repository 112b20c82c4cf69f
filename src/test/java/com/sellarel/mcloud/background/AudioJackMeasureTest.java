package com.sellarel.mcloud.background;

import android.content.Intent;
import android.os.Message;

import com.sellarel.host.Devices;
import com.sellarel.mcloud.background.eartemperature.EarTemperatureCommunicater;
import com.sellarel.stub.device.AudioJackDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The measure service, asked to open the ear thermometer on the audio jack, measures through the worker. */
@RunWith(RobolectricTestRunner.class)
public class AudioJackMeasureTest {

    @After
    public void unplug() {
        Devices.unplug();
    }

    @Test
    public void earThermometerOnTheJackIsFoundIdentifiedAndMeasured() throws Exception {
        AudioJackDevice device = Devices.earThermometer(36.57);
        ServiceReplies service = new ServiceReplies().bind();
        int thermometer = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.TEMPERATURE);
        service.send(Message.obtain(null, 1, thermometer, 0));

        service.waitFor(100, 1012, 20000);
        assertTrue(device.heard().contains(1));
        service.send(Message.obtain(null, 2, thermometer, 2));
        Message result = service.waitFor(200, 2, 30000);
        assertEquals("36.57", ((HashMap<?, ?>) result.obj).get("detail"));
    }

    /** The session resumed with a new handler: the jack's plug event goes to that handler. */
    @Test
    public void sessionResumedWithANewHandlerReportsThePlugToIt() throws Exception {
        ServiceReplies resumed = new ServiceReplies();
        EarTemperatureCommunicater session = new EarTemperatureCommunicater(RuntimeEnvironment.getApplication(), new ServiceReplies().handler);
        session.resume(RuntimeEnvironment.getApplication(), resumed.handler);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(1, resumed.waitFor(70, -1, 2000).arg1);
        session.release();
    }

    @Test
    public void glucoseMeterOnTheJackIsAskedUntilItSendsTheReading() throws Exception {
        AudioJackDevice device = Devices.glucoseMeter(5.5);
        ServiceReplies service = new ServiceReplies().bind();
        int meter = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
        service.send(Message.obtain(null, 1, meter | meter << 16, 0));
        // the manager repeats the query until the meter answers, then asks for the reading
        Message result = service.waitFor(200, 2, 30000);
        assertEquals("5.5mmol/L", ((HashMap<?, ?>) result.obj).get("detail"));
        assertTrue(device.heard().contains(2));
    }

    /** The meter closed as soon as its reading is in, as the measuring page does: the worker stops, nothing crashes. */
    @Test
    public void glucoseMeterClosedOnceItsReadingIsInStopsCleanly() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Devices.glucoseMeter(5.5);
            int meter = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
            for (int i = 0; i < 4; i++) { // measured again and again: the close meets the worker at different points
                ServiceReplies service = new ServiceReplies().bind();
                service.send(Message.obtain(null, 1, meter | meter << 16, 0));
                service.waitFor(200, 2, 30000);
                service.send(Message.obtain(null, 3, meter | meter << 16, 0));
                service.waitFor(100, 1014, 5000);
                Thread.sleep(500);
            }
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
