package com.sellarel.mcloud.background;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;

import com.sellarel.stub.device.AudioJackDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The measure service, asked to open the ear thermometer on the audio jack, measures through the worker. */
@RunWith(RobolectricTestRunner.class)
public class AudioJackMeasureTest {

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

    private ServiceReplies plugIn(AudioJackDevice jackDevice) {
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

        return new ServiceReplies().bind();
    }

    @Test
    public void earThermometerOnTheJackIsFoundIdentifiedAndMeasured() throws Exception {
        ServiceReplies service = plugIn(new AudioJackDevice(4, new int[]{36, 57}, new int[]{16, 3, 8, 2, 0, 17}));
        int thermometer = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.TEMPERATURE);
        service.send(Message.obtain(null, 1, thermometer, 0));

        service.waitFor(100, 1012, 20000);
        assertTrue(device.heard().contains(1));
        service.send(Message.obtain(null, 2, thermometer, 2));
        Message result = service.waitFor(200, 2, 30000);
        assertEquals("36.57", ((HashMap<?, ?>) result.obj).get("detail"));
    }

    @Test
    public void glucoseMeterOnTheJackIsAskedUntilItSendsTheReading() throws Exception {
        ServiceReplies service = plugIn(new AudioJackDevice(5, new int[]{2, 38}, new int[]{16, 3, 8, 2, 0, 18}));
        int meter = com.sellarel.mcloud.background.abHelper.BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
        service.send(Message.obtain(null, 1, meter | meter << 16, 0));
        // the manager repeats the query until the meter answers, then asks for the reading
        Message result = service.waitFor(200, 2, 30000);
        assertEquals("5.5mmol/L", ((HashMap<?, ?>) result.obj).get("detail"));
        assertTrue(device.heard().contains(2));
    }
}
