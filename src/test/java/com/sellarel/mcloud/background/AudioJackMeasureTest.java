package com.sellarel.mcloud.background;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.sellarel.stub.device.AudioJackDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measure service, asked to open the ear thermometer on the audio jack, measures through the worker. */
@RunWith(RobolectricTestRunner.class)
public class AudioJackMeasureTest {

    private final List<Message> replies = new ArrayList<>();
    private AudioJackDevice device;
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        short[] pcm = new short[data.length / 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        device.hear(pcm);
    };

    @After
    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    private Message waitFor(int what, int arg2, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (replies) {
                for (Message m : replies) {
                    if (m.what == what && (arg2 == -1 || m.arg2 == arg2)) {
                        return m;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply " + what + "/" + arg2 + " in " + replies);
    }

    private Messenger plugIn(AudioJackDevice jackDevice, Messenger[] client) throws Exception {
        device = jackDevice;
        Context app = RuntimeEnvironment.getApplication();
        ShadowAudioTrack.addAudioDataListener(speaker);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return device.read(buffer, offset, Math.min(size, 1024));
            }
        });
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);

        MMeasureService service = Robolectric.buildService(MMeasureService.class).create().get();
        client[0] = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (replies) {
                    replies.add(Message.obtain(msg));
                }
            }
        });
        return new Messenger(service.onBind(new Intent(app, MMeasureService.class)));
    }

    @Test
    public void earThermometerOnTheJackIsFoundIdentifiedAndMeasured() throws Exception {
        Messenger[] c = new Messenger[1];
        Messenger toService = plugIn(new AudioJackDevice(4, new int[]{36, 57}, new int[]{16, 3, 8, 2, 0, 17}), c);
        Messenger client = c[0];
        int thermometer = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.TEMPERATURE);
        Message open = Message.obtain(null, 1, thermometer, 0);
        open.replyTo = client;
        toService.send(open);

        waitFor(100, 1012, 20000);
        assertTrue(device.heard().contains(1));
        Message start = Message.obtain(null, 2, thermometer, 2);
        start.replyTo = client;
        toService.send(start);
        Message result = waitFor(200, 2, 30000);
        assertEquals("36.57", ((HashMap<?, ?>) result.obj).get("detail"));
    }

    @Test
    public void glucoseMeterOnTheJackIsAskedUntilItSendsTheReading() throws Exception {
        Messenger[] c = new Messenger[1];
        Messenger toService = plugIn(new AudioJackDevice(5, new int[]{2, 38}, new int[]{16, 3, 8, 2, 0, 18}), c);
        int meter = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
        Message open = Message.obtain(null, 1, meter | meter << 16, 0);
        open.replyTo = c[0];
        toService.send(open);
        // the manager repeats the query until the meter answers, then asks for the reading
        Message result = waitFor(200, 2, 30000);
        assertEquals("5.5mmol/L", ((HashMap<?, ?>) result.obj).get("detail"));
        assertTrue(device.heard().contains(2));
    }
}
