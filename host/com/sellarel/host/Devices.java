package com.sellarel.host;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.device.DeviceTypeProvider;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.util.IOUtils;
import com.sellarel.stub.device.AudioJackDevice;
import com.sellarel.stub.device.BluetoothFrameDevice;
import com.sellarel.stub.device.FetalDopplerDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The measuring devices, plugged into the phone Robolectric plays as a person plugs them into a phone: the
 * stand-ins of stubs/com/sellarel/stub/device on the headset jack (what the phone records, ShadowAudioRecord, and
 * plays, ShadowAudioTrack), on a Bluetooth serial line (ShadowBluetoothSocket) and on a Bluetooth low energy link
 * (ShadowBluetoothGatt). The tests plug them in here, and so does the start command's step device:KIND[=READING].
 *
 * <p>A Bluetooth serial device is paired: its address is kept where the measuring page opens it (no screen of the
 * program saves it), and it answers on the line the worker opens. The BLE scale is found by the worker's scan and
 * answers over the link the worker connects.
 */
public final class Devices {

    /** The address each Bluetooth device answers at. */
    public static final String BLOOD_PRESSURE_METER = "00:11:22:33:44:55";
    public static final String OXIMETER = "00:11:22:33:44:56";
    public static final String URINE_READER = "00:11:22:33:44:57";
    public static final String SCALE = "00:11:22:33:44:77";

    /** The identity the devices answer the query with: made 2016-03-08, batch 2, serial 17. */
    private static final int[] ID = {16, 3, 8, 2, 0, 17};

    private static ShadowAudioTrack.OnAudioDataWrittenListener speaker;

    private Devices() {
    }

    /**
     * The step device:KIND[=READING]: bp=HIGH/LOW/RATE (the blood pressure meter), oxy=OXYGEN/RATE (the oximeter),
     * et=CELSIUS (the ear thermometer), bs=MMOL (the glucose meter), weight=KG (the scale), ua=11 ITEMS (the urine
     * reader: LEU,NIT,UBG,PRO,PH,BLD,SG,KET,BIL,GLU,VC), fh=BPM (the fetal doppler).
     */
    public static void plugIn(String step) {
        // The kind is everything before the first '='. Without one, the whole step is the kind and
        // the reading is empty, so every value falls back to its default.
        String kind = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        // Only the first '=' splits: "bp=130/85" gives the reading 130 and 85, and the rate
        // missing after them stays 72.
        String[] reading = step.contains("=") ? step.substring(step.indexOf('=') + 1).split("/") : new String[0];
        switch (kind) {
            case "bp": bloodPressureMeter(number(reading, 0, 120), number(reading, 1, 80), number(reading, 2, 72)); break;
            case "oxy": oximeter(number(reading, 0, 98), number(reading, 1, 75)); break;
            // The ear thermometer, glucose meter and scale take decimals; the other devices take
            // whole numbers only.
            case "et": earThermometer(reading.length > 0 ? Double.parseDouble(reading[0]) : 36.6); break;
            case "bs": glucoseMeter(reading.length > 0 ? Double.parseDouble(reading[0]) : 5.5); break;
            case "weight": scale(reading.length > 0 ? Double.parseDouble(reading[0]) : 65); break;
            // The 11 items go to the reader as one comma-separated text, just as typed.
            case "ua": urineReader(reading.length > 0 ? reading[0] : "0,0,0,0,3,0,2,0,0,0,0"); break;
            case "fh": doppler(number(reading, 0, 140)); break;
            // An unknown kind ends the whole run with this exception instead of plugging in
            // nothing.
            default: throw new IllegalArgumentException("no device " + kind + " (bp, oxy, et, bs, weight, ua, fh)");
        }
        System.out.println("plugged in: " + step);
    }

    /**
     * A value is parsed only when it is there. An empty part, as in "bp=/80", fails with
     * NumberFormatException because it trims to "".
     */
    private static int number(String[] reading, int i, int otherwise) {
        return reading.length > i ? Integer.parseInt(reading[i].trim()) : otherwise;
    }

    // ------------------------------------------------------------------ the devices

    /**
     * The Bluetooth blood pressure meter: its identity, the cuff inflating (90), then the reading; it acknowledges
     * the stop (3), which the worker otherwise sends again before any later command. Plugged in again (a new
     * reading), it takes the place of the one on the line.
     */
    public static void bloodPressureMeter(int high, int low, int rate) {
        // Each reading value goes out as two bytes, high first, so it must lie in 0..65535: 120
        // goes as 0, 120 and 300 goes as 1, 44.
        serial(DeviceType2.BP, DeviceType.BLOOD_PRESSURE, BLOOD_PRESSURE_METER, frames(meter -> meter
                .answer(1, 1, 0, ID)
                .answer(2, 10, 0)
                .answer(2, 8, 0, 0, 90)
                .answer(2, 9, 0, high >> 8, high & 0xff, low >> 8, low & 0xff, rate >> 8, rate & 0xff)
                .answer(3, 0, 0)));
    }

    /**
     * The Bluetooth oximeter: its identity, then, from start (2) to stop (3), the reading (oxygen, rate) with a few
     * pulse wave samples every second.
     */
    public static void oximeter(int oxygen, int rate) {
        serial(DeviceType2.OXY, DeviceType.BLOOD_OXYGEN, OXIMETER, frames(oximeter -> oximeter
                .answer(1, 1, 0, ID)
                .answer(2, 0, 0x01, oxygen, rate, 0, 40, 60, 80, 60, 40)
                .repeat(2, 3, 1000)));
    }

    /** The Bluetooth urine reader: the strip's 11 items when asked to read (command 2). */
    public static void urineReader(String items) {
        // The items go out as their ASCII text; a character outside ASCII becomes '?'.
        serial(DeviceType2.URINE, DeviceType.URINE_ANALYSIS, URINE_READER,
                frames(reader -> reader.answerPlain(2, items.getBytes(StandardCharsets.US_ASCII))));
    }

    /** The ear thermometer on the jack, reading celsius. */
    public static AudioJackDevice earThermometer(double celsius) {
        // The reading is rounded to hundredths and sent as whole degrees and hundredths: 36.6
        // gives 3660, sent as 36 and 60.
        int hundredths = (int) Math.round(celsius * 100);
        AudioJackDevice thermometer = new AudioJackDevice(4, new int[]{hundredths / 100, hundredths % 100}, ID);
        jack(thermometer::read, thermometer::hear);
        return thermometer;
    }

    /** The glucose meter on the jack, reading mmol/L. */
    public static AudioJackDevice glucoseMeter(double mmol) {
        // The reading is rounded to hundredths of a mmol/L and sent as two bytes, high first: 5.5
        // gives 550, sent as 2 and 38.
        int value = (int) Math.round(mmol * 100);
        AudioJackDevice meter = new AudioJackDevice(5, new int[]{value >> 8, value & 0xff}, ID);
        jack(meter::read, meter::hear);
        return meter;
    }

    /** The fetal doppler on the jack, hearing a heart beating at bpm. */
    public static void doppler(int bpm) {
        // No listener is given, so the doppler only sends and hears nothing the phone plays.
        jack(new FetalDopplerDevice(bpm)::read, null);
    }

    /**
     * The BLE body-fat scale (mCloud-W): found by the worker's scan, it answers its identity and, given the person's
     * data (command 50), the measurement (command 2): the weight in tenths of a kilogram with the body values it
     * works out.
     */
    public static void scale(double kg) {
        // The weight is in tenths of a kilogram: 65 kg gives 650, sent as 2, 138. The muscle value
        // is half of that, 325, sent as 1, 69.
        int w = (int) Math.round(kg * 10);
        // weight, fat %, muscle kg, water %, BMI (0: the app works it out), basal metabolism, bone kg, visceral fat
        ble("mCloud-W", DeviceType.BODAY_FAT, SCALE, frames(scale -> scale
                .answer(1, 1, 0, ID)
                .answer(5, 0, 0)
                .answerTo(50, 2, 0, 0, w >> 8, w & 0xff, 0, 200, (w / 2) >> 8, (w / 2) & 0xff, 2, 88, 0, 0, 1500 >> 8, 1500 & 0xff, 30, 5)));
    }

    // ------------------------------------------------------------------ the phone's sockets

    /** What a device on the jack sends: the phone's recording reads it. */
    public interface Sound {
        /**
         * Fills buffer from offset with at most size samples and returns how many it filled, as
         * the phone's recording read does.
         */
        int read(short[] buffer, int offset, int size);
    }

    /**
     * Plugs a device into the headset jack: the phone records what it sends (at most 1024 samples a read, as a
     * sound card hands them over) and, when hears is given, the device hears what the phone plays.
     */
    public static void jack(Sound sound, Consumer<short[]> hears) {
        // Only one listener is kept in speaker, so the device plugged in before stops hearing
        // before the new one starts.
        unplug();
        if (hears != null) {
            speaker = (track, data, format) -> {
                // What the phone plays is 16-bit little-endian PCM: two bytes make a sample, and
                // an odd last byte is dropped.
                short[] pcm = new short[data.length / 2];
                IOUtils.byteArrayLeToShortArray(data, 0, pcm.length, pcm);
                hears.accept(pcm);
            };
            ShadowAudioTrack.addAudioDataListener(speaker);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    // Paces the recording at about one read every 5 ms instead of a busy loop. An
                    // interrupt is kept on the thread and the read still returns.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // At most 1024 samples go out per read, whatever size the recorder asks for.
                return sound.read(buffer, offset, Math.min(size, 1024));
            }
        });
        // The headset flag is set before the plug broadcast, so a receiver that asks AudioManager
        // already finds it on.
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
    }

    /** The device on the jack hears no more of what the phone plays. */
    public static void unplug() {
        // The listener is removed by the reference added in jack, so only that one goes.
        if (speaker != null) {
            ShadowAudioTrack.removeAudioDataListener(speaker);
            speaker = null;
        }
    }

    /** A device on a Bluetooth line: it reads what the phone sends and writes what it answers. */
    public interface Line {
        void plug(InputStream fromPhone, OutputStream toPhone);
    }

    /** A device that answers command frames with the answer frames set on it (BluetoothFrameDevice). */
    public static Line frames(Consumer<BluetoothFrameDevice> answers) {
        return (fromPhone, toPhone) -> {
            // A new device is made each time a line opens, its answers are set, and only then is
            // it started.
            BluetoothFrameDevice device = new BluetoothFrameDevice(fromPhone, toPhone);
            answers.accept(device);
            device.start();
        };
    }

    /**
     * Pairs a Bluetooth serial device: its address is kept for the measuring page of kind, and once the worker of
     * type has opened its line the device is plugged in at its other end.
     */
    public static void serial(DeviceType2 kind, DeviceType type, String address, Line device) {
        // The address is saved at once, before the worker exists, so the measuring page finds it
        // when it opens the device.
        new DeviceTypeProvider(kind).getDevice().savePreferencesDeviceAddress(RuntimeEnvironment.getApplication(), address);
        // Polls until the worker of that type exists and its socket field is no longer null.
        whenOpened(() -> BFactory.fetchWorker(type) == null ? null
                        : field("com.sellarel.mcloud.background.bt.Bluetooth2Helper", "socket", BFactory.getDiscovery(type)),
                (BluetoothSocket socket) -> {
                    // Robolectric hands every device one static socket, a phone each its own: the next device paired
                    // gets a line of its own
                    ShadowBluetoothDevice.reset();
                    // The streams cross: the device reads what the phone writes (the output sink)
                    // and writes what the phone reads (the input feeder).
                    device.plug(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
                });
    }

    /**
     * A Bluetooth low energy device named name at address: the worker's scan finds it, and once the worker of type
     * connects, the device is plugged into the link (one service: a characteristic the phone writes to, one that
     * notifies what the device writes).
     */
    public static void ble(String name, DeviceType type, String address, Line device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Each scan callback gets the device once while it stays registered.
        Thread scans = new Thread(() -> {
            // The set compares callbacks by identity, not by equals.
            Set<BluetoothAdapter.LeScanCallback> answered = Collections.newSetFromMap(new IdentityHashMap<>());
            while (true) {
                // Iterates over a copy, because the worker may start or stop scans while the loop
                // runs.
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    if (answered.add(scan)) {
                        BluetoothDevice found = adapter.getRemoteDevice(address);
                        shadowOf(found).setName(name);
                        // The name is set before the report, so a scan that matches on the name
                        // finds it. The signal is -60 and the scan record is empty.
                        scan.onLeScan(found, -60, new byte[0]);
                    }
                }
                // Callbacks no longer registered are forgotten, so the same callback registered
                // for a new scan is answered again.
                answered.retainAll(shadowOf(adapter).getLeScanCallbacks());
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "BLE advertising");
        // The thread loops until it is interrupted; as a daemon it does not keep the JVM running
        // at the end.
        scans.setDaemon(true);
        scans.start();
        whenOpened(() -> BFactory.fetchWorker(type) == null ? null
                        : field("com.sellarel.mcloud.background.ble.BluetoothBLEHelper", "mGatt", BFactory.getDiscovery(type)),
                (BluetoothGatt gatt) -> {
                    // Each connection gets fresh random UUIDs: one primary service with one
                    // notifying characteristic and one writable characteristic.
                    BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                    BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(),
                            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
                    service.addCharacteristic(notify);
                    service.addCharacteristic(write);
                    ShadowBluetoothGatt link = shadowOf(gatt);
                    link.addDiscoverableService(service);
                    // The app's callback is kept and wrapped. Every event passes straight through
                    // to it; writes are also handed to the device.
                    BluetoothGattCallback phone = link.getGattCallback();
                    Written written = new Written();
                    link.setGattCallback(new BluetoothGattCallback() {
                        @Override
                        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                            phone.onConnectionStateChange(g, status, newState);
                        }

                        @Override
                        public void onServicesDiscovered(BluetoothGatt g, int status) {
                            phone.onServicesDiscovered(g, status);
                        }

                        @Override
                        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                            // The written value is queued before the app hears of the write, so
                            // the device can already read the command when the app reacts.
                            written.add(c.getValue());
                            phone.onCharacteristicWrite(g, c, status);
                        }

                        @Override
                        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                            phone.onDescriptorWrite(g, d, status);
                        }
                    });
                    // Each write call of the device becomes one notification: the value is set on
                    // notify and handed to the app's own callback.
                    device.plug(written, new OutputStream() {
                        @Override
                        public void write(int b) {
                            // A single byte goes out as a one-byte notification.
                            write(new byte[]{(byte) b}, 0, 1);
                        }

                        @Override
                        public void write(byte[] b, int off, int len) {
                            notify.setValue(Arrays.copyOfRange(b, off, off + len));
                            phone.onCharacteristicChanged(gatt, notify);
                        }
                    });
                    // The connection is reported only after the wrapper and the device are in
                    // place, so nothing the app writes on connecting is lost.
                    shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                });
    }

    /** What the phone writes on a BLE link, for the device to read. */
    private static final class Written extends InputStream {
        /**
         * Unbounded and unsigned (0..255). read blocks until a byte comes and so never returns -1
         * (end of stream).
         */
        private final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();

        void add(byte[] b) {
            for (byte x : b) {
                // Masked with 0xff so that 0xFF reads as 255, not as -1, which would end the
                // stream.
                bytes.add(x & 0xff);
            }
        }

        @Override
        public int available() {
            return bytes.size();
        }

        @Override
        public int read() throws IOException {
            try {
                return bytes.take();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the read with InterruptedIOException.
                throw new InterruptedIOException();
            }
        }
    }

    /** Runs then on a thread of its own once opened gives something (the worker has opened its end). */
    private static <T> void whenOpened(Supplier<T> opened, Consumer<T> then) {
        // Polls every 20 ms. An interrupt ends the thread without running then; as a daemon it
        // never holds up the end of the run.
        Thread t = new Thread(() -> {
            T end = null;
            while (end == null) {
                end = opened.get();
                if (end == null) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            then.accept(end);
        }, "plugged device");
        t.setDaemon(true);
        t.start();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(String className, String name, Object of) {
        try {
            // The class is looked up on every poll. A missing class or field becomes
            // IllegalStateException, which ends the polling thread.
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            // With no object the field is not read and null comes back, so the caller keeps
            // polling.
            return of == null ? null : (T) f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
